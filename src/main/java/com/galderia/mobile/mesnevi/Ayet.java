/*
 * Shows a full-screen activity that pages horizontally through text items read from a
 * language-specific XML asset, in shuffled order, each drawn over a rounded background image and
 * laid over a screenshot held by CoreClass. onCreate reads the language setting, sizes the
 * container for phone or tablet, parses the asset with XmlHandler through SAX and shuffles the
 * items. It then hands the item and image counts to ViewCircler, which calls back into
 * ViewDecorator to build, insert and remove pages in the HorizontalPager as the pager reports
 * screen switches. A sound button opens a dialog that drives the shared MediaPlayerClass instance.
 * Back press or pause clears the CoreClass flags and screenshot and finishes the activity, except
 * that a pause during a ringing call only stops playback.
 */
package com.galderia.mobile.mesnevi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.ImageHelper;
import com.lansato.mesnevi.MediaPlayerClass;
import com.lansato.mesnevi.ViewCircler;
import com.lansato.mesnevi.ViewCircler.ViewManager;
import com.galderia.pagingscroller.HorizontalPager;
import com.galderia.pagingscroller.HorizontalPager.OnScreenSwitchListener;
import com.galderia.paser.ItemMaster;
import com.galderia.paser.XmlHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Ayet extends Activity {

	private Context context;
	/**
	 * Display size in pixels, read once in onCreate; nearly every margin, text size and dialog
	 * size below is a fraction of these two values.
	 */
	private float windows_width, windows_height;
	
	private RelativeLayout background_img;
	private ImageView back_imageview;
	private Drawable drawable;
	/**
	 * Background images for the pages; its length goes to ViewCircler as the image count, and
	 * designView indexes it with the image index ViewCircler passes in.
	 */
	private int[] img = new int[] { R.drawable.ayet_ekran_bg_1,
			R.drawable.ayet_ekran_bg_2, R.drawable.ayet_ekran_bg_3,
			R.drawable.ayet_ekran_bg_4, R.drawable.ayet_ekran_bg_5,
			R.drawable.ayet_ekran_bg_6 };

	private Animation anim_alp_enter, anim_alp_backPress;
	private ImageHelper imageHelper;
	private ViewCircler viewCircler;
	private HorizontalPager horizontalPager;
	private ViewDecorator viewDecorator;
	private Button sound_button, sound_previous,sound_stop_play, sound_next;
	
	private LinearLayout horizontal_layout;
	private CoreClass coreClass;
	private XmlHandler xmlHandler;
	/**
	 * Filled from the parser and then emptied item by item by the shuffle in onCreate, so
	 * afterwards only randomizedList holds the items, in display order, indexed by page number in
	 * designView.
	 */
	private ArrayList<ItemMaster> itemList;
	private ArrayList<ItemMaster> randomizedList;
	
	private Typeface tf;
	/**
	 * Starts as the raw stored setting, is then narrowed to an asset suffix, and is read again in
	 * designView to pick the volume label.
	 */
	private String chooseLanguage; 
	private FileHandler fileHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		this.setContentView(R.layout.ayet);

		coreClass = CoreClass.getInstance();
		context = this;
		fileHandler = new FileHandler();
		windows_width = getWindowManager().getDefaultDisplay().getWidth();
		windows_height = getWindowManager().getDefaultDisplay().getHeight();

		// Lets the window turn the screen on when this activity is shown.
		getWindow().addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);

		imageHelper = new ImageHelper();

		// set font for views
		tf = Typeface.createFromAsset(getAssets(), "font/times.ttf");
		
		chooseLanguage = fileHandler.readLanguageSettings(getApplicationContext());
		
		// The screenshot drawable kept by CoreClass becomes the backdrop behind the pager; both
		// exit paths remove it from CoreClass again.
		drawable = coreClass.getScreenShot();

		anim_alp_backPress = AnimationUtils.loadAnimation(this,(R.anim.anim_ayet_backpress));
		anim_alp_enter = AnimationUtils.loadAnimation(this,(R.anim.anim_ayet_enter));
		
		background_img = (RelativeLayout) findViewById(R.id.background_img);
		back_imageview = (ImageView) findViewById(R.id.back_imgview);
		back_imageview.setBackgroundDrawable(drawable);
		
		sound_button = (Button) findViewById(R.id.sound);
		
		// Assigns the field declared further down; the dialog listeners, onPause and onStop all
		// use it, so it is set before any of them can run.
		mediaPlayerClass = MediaPlayerClass.getInstance(getApplicationContext());

		horizontal_layout = (LinearLayout) findViewById(R.id.horizontal_layout);

		// Container size is the screen minus a fraction of it; on a phone at 480x800, height
		// 800-(int)(800/2.5)=480 and width 480-(int)(480/2.4)=280. Only tablets below API 12 use
		// 2.3 and 2.39; at 1280x800 that gives height 800-347=453 and width 1280-535=745.
		if (isTablet(getApplicationContext())) {
			if (!isApiPlatform(getApplicationContext())) {
				horizontal_layout.getLayoutParams().height = (int) windows_height - (int) (windows_height / 2.3);
				horizontal_layout.getLayoutParams().width = (int) windows_width - (int) (windows_width / 2.39);
			} else {
				horizontal_layout.getLayoutParams().height = (int) windows_height - (int) (windows_height / 2.5);
				horizontal_layout.getLayoutParams().width = (int) windows_width - (int) (windows_width / 2.4);
			}
		} else {
			horizontal_layout.getLayoutParams().height = (int) windows_height - (int) (windows_height / 2.5);
			horizontal_layout.getLayoutParams().width = (int) windows_width - (int) (windows_width / 2.4);
		}
		horizontal_layout.startAnimation(anim_alp_enter);

		// The listener only clears the finished entrance animation from the container; it does not
		// change layout.
		anim_alp_enter
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						horizontal_layout.clearAnimation();
						System.gc();
					}

					public void onAnimationRepeat(Animation arg0) {}
					public void onAnimationStart(Animation arg0) {}
		});

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xmlHandler = new XmlHandler();
			xr.setContentHandler(xmlHandler);
			
			// Maps the setting to an asset suffix: "TAC" reads the Turkish file, TR, AL, CH, ES,
			// FR, KZ and SW keep their own code, and anything else falls back to EN, so "FR" opens
			// sozler_FR.xml.
			if(chooseLanguage.equals("TAC"))
			{
				chooseLanguage = "TR";
			}
			
			else if(chooseLanguage.equals("TR"))
			{
				chooseLanguage = "TR";
			}
			else if(chooseLanguage.equals("AL"))
			{
				chooseLanguage = "AL";
			}
			else if(chooseLanguage.equals("CH"))
			{
				chooseLanguage = "CH";
			}
			else if(chooseLanguage.equals("ES"))
			{
				chooseLanguage = "ES";
			}
			else if(chooseLanguage.equals("FR"))
			{
				chooseLanguage = "FR";
			}
			else if(chooseLanguage.equals("KZ"))
			{
				chooseLanguage = "KZ";
			}
			else if(chooseLanguage.equals("SW"))
			{
				chooseLanguage = "SW";
			}
			else
			{
				chooseLanguage = "EN";
			}
			InputSource inSource = new InputSource(getAssets().open("sozler_"+chooseLanguage+".xml"));
			xr.parse(inSource);
			// The parse has consumed the asset stream, so it is closed here.
			inSource.getByteStream().close();
			
			itemList = new ArrayList<ItemMaster>();
			
			// Copies the parsed items so the shuffle below can remove from the copy.
			for (ItemMaster rssItem : xmlHandler.getItems()) {
				itemList.add(rssItem);
			}
			
			randomizedList = new ArrayList<ItemMaster>();
			Random rand = new Random();
			int numRands = itemList.size();
			int index;

			// Each pass moves a randomly chosen remaining item into randomizedList, so every item
			// appears once; with [a,b,c], picking index 1 gives b, then index 0 from [a,c] gives
			// a, leaving c, so the order is [b,a,c].
			for (int i = 0; i < numRands; i++) {
				index = rand.nextInt(itemList.size());
				randomizedList.add(itemList.get(index));
				itemList.remove(index);
			}
			
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (MalformedURLException mfe) {
			mfe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		
		horizontalPager = (HorizontalPager) findViewById(R.id.horizontalPagerMevlanaSozleri);
		// Three pages are inserted up front at pager positions 0 to 2; later pages come and go
		// through ViewDecorator whenever notifyScreenChanged reports a switch.
		viewCircler = new ViewCircler(randomizedList.size(), img.length);
		viewDecorator = new ViewDecorator();
		viewCircler.setViewManager(viewDecorator);
		horizontalPager.addView(viewCircler.getView(0));
		horizontalPager.addView(viewCircler.getView(1));
		horizontalPager.addView(viewCircler.getView(2));
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		
		
		// The sound button sits near the bottom left; at height 800 the left margin is
		// (int)(800/35)=22 and the top margin (int)(800/1.12)=714, with size width/18 by
		// height/13. Tablets below API 12 use top (int)(800/1.14)=701 and size width/22 by
		// height/18.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		layoutParams.leftMargin = (int) (windows_height / 35.0f);
		layoutParams.topMargin = (int) (windows_height / 1.12);
		layoutParams.width = ((getWindowManager().getDefaultDisplay().getWidth()) / 18);
		layoutParams.height = ((getWindowManager().getDefaultDisplay().getHeight()) / 13);

		if (isTablet(getApplicationContext())) {

			if (!isApiPlatform(getApplicationContext())) {
				layoutParams.topMargin = (int) (windows_height / 1.14);
				layoutParams.width = ((getWindowManager().getDefaultDisplay().getWidth()) / 22);
				layoutParams.height = ((getWindowManager().getDefaultDisplay().getHeight()) / 18);
			}
		}
		sound_button.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		sound_button.setLayoutParams(layoutParams);

		sound_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// A new dialog is built on each click, and the button fields are overwritten with
				// that dialog's buttons.
				final Dialog dialog = new Dialog(Ayet.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(R.layout.corner_sound);
				dialog.setContentView(R.layout.sound_dialogbox);
				
				final TextView sound_name = (TextView) dialog.findViewById(R.id.sound_name);
				final TextView sound_album = (TextView) dialog.findViewById(R.id.sound_album);
				LinearLayout sound_background = (LinearLayout) dialog.findViewById(R.id.sound_background);
				
				sound_background.setBackgroundResource(R.layout.corner_sound);
				
				sound_previous = (Button) dialog.findViewById(R.id.sound_previous);
				sound_next = (Button) dialog.findViewById(R.id.sound_next);
				sound_stop_play = (Button) dialog.findViewById(R.id.sound_stop_play);
				
				dialog.getWindow().setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams v1_layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				v1_layoutParams.topMargin = (int) (windows_height / 18.0f);
				sound_stop_play.setLayoutParams(v1_layoutParams);
				
				LinearLayout.LayoutParams v2_layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				v2_layoutParams.rightMargin = (int) (windows_width / 20.0f);
				v2_layoutParams.topMargin = (int) (windows_height / 18.0f);
				sound_previous.setLayoutParams(v2_layoutParams);

				LinearLayout.LayoutParams v3_layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				v3_layoutParams.leftMargin = (int) (windows_width / 20.0f);
				v3_layoutParams.topMargin = (int) (windows_height / 18.0f);
				sound_next.setLayoutParams(v3_layoutParams);

				LinearLayout.LayoutParams v4_layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				v4_layoutParams.topMargin = (int) (windows_height / 16.0f);
				v4_layoutParams.gravity = Gravity.CENTER;
				sound_name.setLayoutParams(v4_layoutParams);
				
				LinearLayout.LayoutParams v5_layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				
				v5_layoutParams.topMargin = (int) (windows_height / 18.0f);
				v5_layoutParams.gravity = Gravity.CENTER;
				sound_album.setLayoutParams(v5_layoutParams);
				sound_album.setTextSize(windows_height / 46.0f);
				
				sound_name.setTypeface(null, Typeface.BOLD);
				sound_name.setTextSize(windows_height / 44.0f);
				
				// setTextSize(float) takes scaled pixels; at height 800 a phone shows the name at
				// 800/44≈18.2 and the album at 800/46≈17.4, while a tablet uses the truncated 22
				// and 21.
				if (isTablet(getApplicationContext())) {
					sound_name.setTextSize((int) (windows_height / 35.0f));
					sound_album.setTextSize((int) (windows_height / 38.0f));
				}
				
				// The item returned here supplies the title and album shown when the dialog opens;
				// the dialog starts at half the screen in each direction.
				final RSSItem rssStopSong = mediaPlayerClass.isStopPlayMusicName();
				dialog.getWindow().setLayout((int) (windows_width / 2.0f),
						(int) (windows_height / 2.0f));

				sound_name.setText(rssStopSong.getTitle());
				sound_album.setText(rssStopSong.getAlbum());
				// Selecting the album view lets it scroll if the layout gives it marquee
				// ellipsizing.
				sound_album.setSelected(true);
				
				// The three control buttons are square with side height/10, or height/15 on
				// tablets; at height 800 that is 80 or 53 pixels.
				sound_stop_play.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				sound_stop_play.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				
				sound_next.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				sound_next.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				
				sound_previous.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				sound_previous.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 10);
				
				
				if (isTablet(getApplicationContext())) {
					sound_stop_play.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
					sound_stop_play.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
					
					sound_next.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
					sound_next.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
					
					sound_previous.getLayoutParams().width = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
					sound_previous.getLayoutParams().height = ((getWindowManager().getDefaultDisplay().getHeight()) / 15);
				}
				
				// The initial icon mirrors the player state: the stop icon while playing, the play
				// icon otherwise.
				if(mediaPlayerClass.isPlay())
				{
					sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
				}else{
					sound_stop_play.setBackgroundResource(R.drawable.play_btn);
				}

				sound_stop_play.setOnClickListener(new OnClickListener() {
					
					public void onClick(View arg0) {

						// Toggles playback, then rereads the current track so the labels and icon
						// match the new state.
						if(mediaPlayerClass.isPlay())
						{
							mediaPlayerClass.stopSong();
							RSSItem rss_ = mediaPlayerClass.isStopPlayMusicName();
							sound_name.setText(rss_.getTitle());
							sound_album.setText(rss_.getAlbum());
							sound_stop_play.setBackgroundResource(R.drawable.play_btn);
						}
						else
						{
							mediaPlayerClass.playSong();
							RSSItem rss_ = mediaPlayerClass.isStopPlayMusicName();
							sound_name.setText(rss_.getTitle());
							sound_album.setText(rss_.getAlbum());
							sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
						}
					}
				});
				
				sound_next.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						// Next and previous both show the returned track and always set the stop
						// icon.
						RSSItem rss_ = mediaPlayerClass.nextSong();
						sound_name.setText(rss_.getTitle());
						sound_album.setText(rss_.getAlbum());
						sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
						
					}
				});
				
				sound_previous.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						
						RSSItem rss_ = mediaPlayerClass.previousSong();
						sound_name.setText(rss_.getTitle());
						sound_album.setText(rss_.getAlbum());
						sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
					}
				});
				
				// Tablets shrink the dialog to a third of the screen, replacing the half-screen
				// size set earlier.
				if (isTablet(getApplicationContext())) {
					dialog.getWindow().setLayout(
							(int) (windows_width / 3.0f),
							(int) (windows_height / 3.0f));
				}
				
				// Touching outside the dialog dismisses it.
				dialog.setCanceledOnTouchOutside(true); 
				dialog.show();
			}
		});
	}

	/**
	 * Serves as ViewCircler's page factory and as its way to insert and remove children of the
	 * pager at the positions it asks for.
	 */
	private class ViewDecorator implements ViewManager {

		/**
		 * number indexes randomizedList and indexImage indexes img.
		 */
		public ViewGroup designView(int number, int indexImage) {
			
			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setOrientation(LinearLayout.VERTICAL);

			// Each page decodes its own background and rounds its corners with radius 10, so every
			// call yields a new bitmap.
			Bitmap bitmapShot = BitmapFactory.decodeResource(context.getResources(), img[indexImage]);
			Bitmap roundShot = ImageHelper.getRoundedCornerBitmap(bitmapShot, 10);

			layout.setBackgroundDrawable(new BitmapDrawable(getResources(), roundShot));
			
			TextView text_context = new TextView(getApplicationContext());
			TextView text_volume = new TextView(getApplicationContext());
			TextView text_space = new TextView(getApplicationContext());

			text_volume.setTypeface(tf);
			text_context.setTypeface(tf);

			text_volume.setTextColor(Color.WHITE);
			text_context.setTextColor(Color.WHITE);

			text_context.setText(randomizedList.get(number).getSoz());

			// The cast and the division by 20 are integer math before dividing by density; in
			// landscape at 1280x752 and density 1.0, (1280-752)/20=26 and 26/1.0=26 sp, doubled to
			// 52 on tablets.
			float width_ = ((int) (windows_width - windows_height) / 20 / getResources().getDisplayMetrics().density);
			
			if(isTablet(getApplicationContext()))
			{
				text_context.setTextSize((width_)*2);
			}
			else
			{
				text_context.setTextSize(width_);
			}

			LinearLayout.LayoutParams v1_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			
			v1_layoutParams.leftMargin = (int) (windows_width / 16.0f);
			v1_layoutParams.rightMargin = (int) (windows_width / 18.0f);
			v1_layoutParams.topMargin = (int) (windows_height / 10.0f);
			// The text block gets a fixed height of height/2.5, so long text is bounded by that
			// box.
			v1_layoutParams.height = (int) (windows_height / 2.5);
			text_context.setGravity(Gravity.CENTER);
			text_context.setLayoutParams(v1_layoutParams);

			// Only "TR" gets "Cilt: "; since "TAC" was mapped to TR it shares that label, and all
			// other languages get "Volume: ".
			String text_v = (chooseLanguage.equals("TR")) ? "Cilt: " : "Volume: ";

			text_volume.setText(text_v + randomizedList.get(number).getSozno());
			text_volume.setSingleLine();
			
			if(isTablet(getApplicationContext()))
			{
				text_volume.setTextSize(width_*2);
			}
			else
			{
				text_volume.setTextSize(width_);
			}
			
			text_volume.setGravity(Gravity.CENTER);
			
			LinearLayout.LayoutParams v2_layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			
			// A negative top margin pulls the volume line upward; at width 800 a phone uses
			// -(int)(800/30)=-26 and a tablet -(int)(800/48)=-16.
			if(isTablet(getApplicationContext()))
			{
				v2_layoutParams.topMargin = -(int) (windows_width / 48.0f);
			}
			else
			{
				v2_layoutParams.topMargin = -(int) (windows_width / 30.0f);
			}
			text_volume.setLayoutParams(v2_layoutParams);
			
			layout.addView(text_context);
			// An empty TextView sits between the text and the volume line as spacing.
			layout.addView(text_space);
			layout.addView(text_volume);

			return layout;
		}

		/**
		 * Removes the pager child at the index ViewCircler gives.
		 */
		public void deleteViewFromViewGroup(int indexMinusOne) {

			horizontalPager.removeViewAt(indexMinusOne);
		}

		public void addViewToViewGroup(ViewGroup view, int atIndex) {
			horizontalPager.addView(view, atIndex);
		}
	} 

	/**
	 * Forwards each switched-to screen index to ViewCircler so it can shift the set of loaded
	 * pages.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		public void onScreenSwitched(int screen) {

			viewCircler.notifyScreenChanged(screen);
		}
	};

	/**
	 * A pause during a ringing call only stops the music and keeps the activity alive; any other
	 * pause finishes it and resets the CoreClass flags and screenshot.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		TelephonyManager mTelManger = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		
		if(mTelManger.getCallState() == TelephonyManager.CALL_STATE_RINGING)
		{
			mediaPlayerClass.stopSong();
		}
		else
		{
			System.gc();
			finish();
			coreClass.setIntentOpen(false);
			coreClass.setIsonResumeOpen(true);
			coreClass.removeScreenShot();
			horizontal_layout.removeAllViews();
			horizontal_layout.clearAnimation();
			horizontal_layout.removeAllViews();
			horizontal_layout.removeAllViewsInLayout();
		}
	}

	/**
	 * super is not called, so the activity finishes only when the exit animation ends, after the
	 * same CoreClass cleanup that onPause does.
	 */
	@Override
	public void onBackPressed() {
		
		horizontal_layout.startAnimation(anim_alp_backPress);
		anim_alp_backPress.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation arg0) {
				System.gc();
				horizontal_layout.clearAnimation();
				horizontal_layout.removeAllViews();
				horizontal_layout.removeAllViewsInLayout();
				coreClass.removeScreenShot();
				coreClass.setIntentOpen(false);
				coreClass.setIsonResumeOpen(true);
				System.gc();
				finish();
			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationStart(Animation arg0) {

			}

		});
	}

	/**
	 * Decides the tablet branches used throughout for larger text, smaller buttons and a smaller
	 * dialog.
	 */
	public boolean isTablet(Context context) {
		// Masks the size bits of screenLayout; only the large and xlarge sizes count as a tablet.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * True when an active network exists and is connected or connecting; false when there is no
	 * active network.
	 */
	public boolean isOnline() {
		
		  ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
		  NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
		  if (netInfo != null && netInfo.isConnectedOrConnecting()) { 
			  return true; 
		  }
		  
		  return false;
	}
	
	private MediaPlayerClass mediaPlayerClass;

	/**
	 * Playback stops here only when CoreClass reports the flag value 1; any other value leaves the
	 * music running.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		if(coreClass.getIsStopHomeClick() == 1)
		{
			mediaPlayerClass.stopSong();
		}
	}
	
	/**
	 * True on API level 12 (HONEYCOMB_MR1) or newer; in the sizing code only tablets below that
	 * level take the alternate divisors.
	 */
	public boolean isApiPlatform(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
}
