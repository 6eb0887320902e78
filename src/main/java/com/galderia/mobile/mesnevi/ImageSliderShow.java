/*
 * Plays an opening sequence before the main screen. It starts the background music and reads the
 * language setting, then chains fades: the layout appears, a language-specific logo fades in and
 * out, and two captions follow in turn before MainActivity is opened. Each stage starts the next
 * from its onAnimationEnd, reusing the shared alpha_in and alpha_out animations with a fresh
 * listener per stage. Back is honoured only until the entrance fade starts, and the activity
 * finishes whenever it is paused.
 */
package com.galderia.mobile.mesnevi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.MediaPlayerClass;

public class ImageSliderShow extends Activity{

	private int[] imgid={ R.drawable.d1};
	private Animation alpha_in,alpha_out,alphaSliderEnter;
	private int windows_width,windows_hegiht;
	private RelativeLayout linear_layout;
	private MediaPlayerClass mediaPlayerClass;
	private CoreClass coreClass;
	private ImageView imageView;
	private FileHandler fileHandler;
	private String chooseLanguage=null;
	private TextView txtStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		coreClass = CoreClass.getInstance();
		fileHandler = new FileHandler();
		mediaPlayerClass=MediaPlayerClass.getInstance(getApplicationContext());
		windows_width= getWindowManager().getDefaultDisplay().getWidth();
		windows_hegiht= getWindowManager().getDefaultDisplay().getHeight();
		// Music starts at once, so it plays under the whole sequence.
		mediaPlayerClass.playSong();
		chooseLanguage = fileHandler.readLanguageSettings(getApplicationContext());
		txtStatus =(TextView) findViewById(R.id.txtstatus);
		imageView = (ImageView)findViewById(R.id.imageView);
		linear_layout =(RelativeLayout) findViewById(R.id.linear_layout);
		alpha_in=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_slider_in);
		alpha_out=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_slider_out);
		alphaSliderEnter=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_imageslider_in);
		Typeface tf = Typeface.createFromAsset(getAssets(), "font/Copperplate-Gothic-Light-Regular.ttf");
		// Width and height are both two thirds of the screen height, e.g. a 1920 px tall display
		// gives a 1280 by 1280 image box; the LayoutParams object returned by the view is edited
		// in place.
		ViewGroup.LayoutParams params=imageView.getLayoutParams();
		double a=windows_hegiht/1.5;
		params.height=(int)a;
		params=imageView.getLayoutParams();
		a=windows_hegiht/1.5;
		params.width=(int)a;
		txtStatus.setTypeface(tf, Typeface.BOLD);
		// Text size is given in scaled pixels derived from screen height: a 1920 px tablet gets
		// 1920/14.5 = 132, a phone 1920/18 = 106 by integer division.
		if(isTablet(getApplicationContext()))
		{
			double textHeight=windows_hegiht/14.5;
			txtStatus.setTextSize((int)textHeight);
		}
		else
		{
			txtStatus.setTextSize(windows_hegiht/18);
		}
		linear_layout.startAnimation(alphaSliderEnter);
		alphaSliderEnter.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {
				// From here on back presses are ignored, so the sequence cannot be cut short by
				// back.
				backPressFlaf=false;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			
				// Any language value other than TR gets the English logo.
				if(chooseLanguage.equals("TR"))
				{
					imageView.setBackgroundResource(R.drawable.sliderlogo_tr);
				}
				else
				{
					imageView.setBackgroundResource(R.drawable.sliderlogo_ing);
				}
				
				imageView.startAnimation(alpha_in);
			}
		});
	
			// alpha_in and alpha_out are shared by every stage; each setAnimationListener call
			// replaces the previous listener, so the handler attached most recently decides what
			// runs when that animation next ends.
			alpha_in.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
				}
				@Override
				public void onAnimationRepeat(Animation animation) 
				{
				}
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					imageView.startAnimation(alpha_out);
					alpha_out.setAnimationListener(new Animation.AnimationListener() 
					{
						@Override
						public void onAnimationStart(Animation animation) 
						{
						}
						@Override
						public void onAnimationRepeat(Animation animation) 
						{
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Removing the logo lets the caption show alone on the same screen.
							imageView.setBackgroundDrawable(null);
							
							// The caption size is computed again with the same formula as in
							// onCreate.
							if(isTablet(getApplicationContext()))
					    	{
					    		double textHeight=windows_hegiht/14.5;
					    		txtStatus.setTextSize((int)textHeight);
					    	}
					    	else
					    	{
					    		txtStatus.setTextSize(windows_hegiht/18);
					    	}
							
							
							txtStatus.startAnimation(alpha_in);
							// This listener's onAnimationStart fills in the caption as the fade
							// begins, so the word appears together with the fade.
							alpha_in.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) 
								{
									if(chooseLanguage.equals("TR"))
									{
										txtStatus.setText("SUNAR");
									}
									else
									{
										txtStatus.setText("PRESENTS");
									}
									
								}
								@Override
								public void onAnimationRepeat(Animation animation) 
								{
								}
								@Override
								public void onAnimationEnd(Animation animation) 
								{
									txtStatus.startAnimation(alpha_out);
									alpha_out.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) 
										{
										}
										@Override
										public void onAnimationRepeat(Animation animation) 
										{
										}
										@Override
										public void onAnimationEnd(Animation animation) 
										{
											// Clearing the text between captions keeps the
											// previous word from showing before the next fade sets
											// the new one.
											txtStatus.setText(null);
											txtStatus.startAnimation(alpha_in);
											alpha_in.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) 
												{
													if(chooseLanguage.equals("TR"))
													{
														txtStatus.setText("MESNEV\u0130");
													}
													else
													{
														txtStatus.setText("MATHNAWI");
													}
												}
												@Override
												public void onAnimationRepeat(Animation animation)
												{
												}
												@Override
												public void onAnimationEnd(Animation animation) 
												{
													txtStatus.startAnimation(alpha_out);
													alpha_out.setAnimationListener(new Animation.AnimationListener() 
													{
														@Override
														public void onAnimationStart(Animation animation) 
														{
														}
														@Override
														public void onAnimationRepeat(Animation animation)
														{
														}
														@Override
														public void onAnimationEnd(Animation animation)
														{
															
															txtStatus.setText(null);
															// Records value 1 in the shared CoreClass singleton
															// once the whole sequence has run, just before
															// MainActivity opens.
															coreClass.setImageSliderActivityFlag(1);
															Intent i = new Intent(getApplicationContext(), MainActivity.class);
							                            	// CLEAR_TOP removes any activities above an existing
							                            	// MainActivity in the task; NO_ANIMATION suppresses
							                            	// the transition.
							                            	i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							            					i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
							            					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														    startActivity(i);
														}
													});
												}
											});
										}
									});
								}
							});
						}
					});
				}
			});
	}
@Override
public void onPause() 
{
	super.onPause();
	// Finishing on pause means that once MainActivity covers this screen, or the user leaves, the
	// intro is not left on the back stack to return to.
	finish();
	
}
/**
 * True only until the entrance fade starts; while true, back closes the screen normally.
 */
boolean backPressFlaf=true;
@Override
public void onBackPressed()
{
	if(backPressFlaf)
	{
		super.onBackPressed();
		finish();
	}
}
/**
 * Compares the masked size bits of the screen layout; small and normal screens return false.
 */
public boolean isTablet(Context context) {
    // Both large and xlarge count as tablet.
    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    return (xlarge || large);
}
}
