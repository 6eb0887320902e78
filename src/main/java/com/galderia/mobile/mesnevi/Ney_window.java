/*
 * Shows the song playlist as a panel over a screenshot provided by the CoreClass singleton, and
 * plays the tapped song. The song Vector comes from the MediaPlayerClass singleton, so list
 * positions are song indices. Tapping the background, pressing back or being paused while no call
 * is ringing closes the window, and each of these paths sets intentOpen to false and
 * isonResumeOpen to true on CoreClass. Music stops on a ringing call, or on stop when CoreClass
 * reports the stop-home flag as 1.
 */
package com.galderia.mobile.mesnevi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.MediaPlayerClass;
import com.galderia.adaptor.SarkiAdapter;

import java.util.Vector;

public class Ney_window extends Activity
{
	private LinearLayout linearlayout_width;
	private String chooseLanguage=null;
	private MediaPlayerClass mediaPlayerClass;
	private Vector<RSSItem> songList;
	private SarkiAdapter sarkiAdapter;
	private ListView listele;
	private TextView list_name;
	private CoreClass coreClass;
	private RelativeLayout background_img_ney;
	private Drawable drawable;
	private FileHandler fileHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.ney);
		coreClass=CoreClass.getInstance();
		fileHandler = new FileHandler();
		mediaPlayerClass=MediaPlayerClass.getInstance(getApplicationContext());
		songList=mediaPlayerClass.getSongList();
		// The screenshot drawable serves as the backdrop; onPause later asks CoreClass to remove
		// it.
		drawable = coreClass.getScreenShot();
		background_img_ney=(RelativeLayout)findViewById(R.id.background_img_ney);
		background_img_ney.setBackgroundDrawable(drawable);
		listele=(ListView) findViewById(R.id.listele);
		list_name=(TextView)findViewById(R.id.list_name);
		linearlayout_width=(LinearLayout)findViewById(R.id.linearlayout_width);
		chooseLanguage=fileHandler.readLanguageSettings(getApplicationContext());
		
		// Only TR selects the Turkish title; any other language gets English.
		if(chooseLanguage.equals("TR"))
		{
			list_name.setText("Çalma Listesi");
		} 
		else
		{
			list_name.setText("Play List");
		}
		list_name.setTextSize(25);
		list_name.setTextColor(Color.GRAY);
		
		// On tablets the panel sits in the right half: a 1280 px wide display gives a left margin
		// of 640, width 1280/2.5 = 512 and height 1280/2.2 = 581, and the top and bottom margins
		// are each a tenth of the height.
		if(isTablet(getApplicationContext()))
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = getWindowManager().getDefaultDisplay().getWidth()/2;
			layoutParams.topMargin = (int)(getWindowManager().getDefaultDisplay().getHeight()*0.1);
			layoutParams.bottomMargin = (int)(getWindowManager().getDefaultDisplay().getHeight()*0.10);
		    layoutParams.width = (int)(getWindowManager().getDefaultDisplay().getWidth()/2.5);
		    layoutParams.height = (int)(getWindowManager().getDefaultDisplay().getWidth()/2.2);
			linearlayout_width.setLayoutParams(layoutParams);
			
		}
		else
		{
			// On phones the panel keeps its wrap_content size with a margin of 5% of the screen
			// height on every side, e.g. 40 px on an 800 px display.
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.leftMargin = (int)(getWindowManager().getDefaultDisplay().getHeight()*0.05);
			layoutParams1.topMargin = (int) (getWindowManager().getDefaultDisplay().getHeight()*0.05);
			layoutParams1.bottomMargin = (int) (getWindowManager().getDefaultDisplay().getHeight()*0.05);
		    layoutParams1.rightMargin = (int) (getWindowManager().getDefaultDisplay().getHeight()*0.05);
			linearlayout_width.setLayoutParams(layoutParams1);
		}
	
		coreClass = CoreClass.getInstance();
		linearlayout_width.setBackgroundResource(R.layout.corner);
		
		// A tap outside the panel lands on the backdrop and closes the window.
		background_img_ney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				coreClass.setIntentOpen(false);
				coreClass.setIsonResumeOpen(true);
				finish();
				
			}
		});
	
		sarkiAdapter = new SarkiAdapter(this, songList);
		listele.setAdapter(sarkiAdapter);
		linearlayout_width.setBackgroundResource(R.layout.corner);
		listele.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylong) {
				// The adapter was built over songList, so the row position is passed straight
				// through as the song index.
				mediaPlayerClass.playSongAtIndex(position);
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		coreClass.setIntentOpen(false);
		coreClass.setIsonResumeOpen(true);
		finish();
	}
	public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
}
	@Override
	protected void onPause()
	{
		super.onPause();
		TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		int call = tm.getCallState();
		// While the phone is ringing, only the music stops and the window stays open; any other
		// pause frees the screenshot and closes the window.
		if(call==TelephonyManager.CALL_STATE_RINGING)
		{
			mediaPlayerClass.stopSong();
		}
		else
		{
			System.gc();
			coreClass.removeScreenShot();
			coreClass.setIntentOpen(false);
			coreClass.setIsonResumeOpen(true);
			finish();
		}
		
	}
	@Override
	public void onStop() 
	{
	super.onStop();
	// The value 1 from CoreClass decides whether stopping this screen also stops playback.
	if(coreClass.getIsStopHomeClick()==1)
	{
		mediaPlayerClass.stopSong();
	}
	}
}
