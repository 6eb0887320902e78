/*
 * Runs the app's main room screen. onCreate finds the views, uses the last known location to get
 * today's sunrise and sunset, decodes scaled day and night bitmaps, sizes and wires every button
 * from the screen size, parses the song list and starts the flame loop. Tapping a room object
 * stores a code in the static subScreenCode, zooms the visible layer, captures the zoomed window
 * and opens the matching screen. On return, onResume reads that code, plays the reverse zoom and
 * resets the code to 0. The static flags imgFlag, backgroundIsDay, buttonClickFlag and
 * day_night_index record which layer is shown; the day/night button and the automatic switch both
 * update them.
 */
package com.galderia.mobile.mesnevi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansato.mesnevi.Bitmapclass;
import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.MainActivityListner;
import com.lansato.mesnevi.MediaPlayerClass;
import com.galderia.sunrise.SunriseSunsetCalculation;
import net.sf.andpdf.pdfviewer.PdfViewerActivityNonCurl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Room screen built from two stacked layers, img_gunduz showing room_day_2 and img_gece showing
 * room_night_2, plus room objects that zoom into sub-screens, six book buttons that open PDFs, a
 * looping flame animation, a music dialog, and an automatic switch between the layers from sunrise
 * and sunset at the last known location. Every zoom-in started here has a matching zoom-out in
 * onResume, chosen by the value of subScreenCode.
 */
public class MainActivity extends Activity{

	/**
	 * Room-object buttons ayet, pencere, ney and surahi sit over the room picture, and their sizes
	 * and margins are computed in code from the screen size. store_btn, ikol_btn, language_btn and
	 * the sound_* buttons are reassigned each time a dialog opens, so they point at the views of
	 * the dialog shown most recently.
	 */
	private Button ayet , pencere , surahi , ney ,day_night ,
	ikol_btn , store_btn , language_btn ,  sound_previous , sound_next , sound_stop_play
	,kitap1, kitap2, kitap3, kitap4, kitap5, kitap6, sound_button , soru_btn  , info_btn ;

	/**
	 * Marks which sub-screen the room is zoomed into: 1 ayet, 2 pencere, 4 ney, 5 book, 3 for the
	 * surahi branch of onResume, and 0 for none. Because it is static, the value set before
	 * startActivity is still there when onResume runs. onStop also reads it to decide whether the
	 * music stops.
	 */
	public static int subScreenCode;
	/**
	 * Number of the last tapped book button, 1 to 6. It is kept from the click until the book zoom
	 * ends so that the PDF name and index can be built from it.
	 */
	private int buttonId;
	/**
	 * Flame frame animation. onCreate fills it with frames, and Starter starts it once the image
	 * view has been laid out.
	 */
	private AnimationDrawable animation;
	/**
	 * Each Animation object is shared by every use of its effect. setAnimationListener replaces
	 * the previous listener, so only the listener attached last receives callbacks.
	 */
	private Animation zoom_anim_ayet , zoom_anim_pencere , zoom_anim_ney ,
	zoom_out_ayet , zoom_out_pencere,  zoom_out_surahi , zoom_out_ney ,
	zoom_out_book, zoom_out_tablet_surahi ,  alpha_book , alpha_book_two ;
	private Animation alpha_slider_out ;
	private  Animation zoom_anim_book;
	/**
	 * Today's official sunrise and civil sunset. They stay null unless a last known location
	 * produced them, so every call to calculateDayOrNight is guarded by isGpsAndWiFi.
	 */
	private Date gundogumu , gunbatimi ;
	/**
	 * Screen size in pixels, read once in onCreate. Most of the layout arithmetic below divides
	 * these two values.
	 */
	private int windows_width, windows_hegiht;
	private Bitmapclass bitmapclass;
	/**
	 * The two room drawables decoded from resources. changeBackgroundWithDayTime replaces them
	 * with fresh decodes, and the zoom-out code puts back whichever ones are current.
	 * drawableKlavuz is the help overlay whose alpha the pulse changes.
	 */
	private Drawable drawable_img_gunduz  , drawable_img_gece ,drawableKlavuz;
	private ImageView imageAnim , img_gece ,img_gunduz , slideImage , image_soru;
	/**
	 * State of the day/night button: 1 while day is shown, 2 while night is shown. It has to agree
	 * with buttonClickFlag. If the two disagree, a click disables the controls and starts no fade.
	 */
	public static int day_night_index=1;
	private int dlg_Layout_W ,hours , minuts ,backgroundClickSlideShow;
	/**
	 * Set to 1 when the user leaves through the back dialog or the home key. The next onResume
	 * runs the day/night check and clears it. Being static, the value survives a new instance of
	 * this activity.
	 */
	private static int intExitAplication;
	private Vector <RSSItem> songList;
	private CustomXmlHandler customXmlHandler;
	private  FileHandler fileHandler;
	private String chooselanguage;
	/**
	 * imgFlag true means the day layer img_gunduz is the one shown and zoomed; false means
	 * img_gece. backgroundIsDay chooses the help overlay and keeps changeBackgroundWithDayTime
	 * from repeating a switch. buttonClickFlag mirrors day_night_index. All three are static, so
	 * they survive recreation, and onCreate reads imgFlag to pick the starting layer.
	 */
	private static boolean backgroundIsDay=true , buttonClickFlag=true ,imgFlag =true;
	/**
	 * Layout parameters of the help button, kept as a field and filled in by soruButtonu.
	 */
	private RelativeLayout.LayoutParams soru_btn_layout; 
	private RelativeLayout  background_info , background_alpha;
	private Calendar c;
	private SunriseSunsetCalculation sunriseSunsetCalculation;
	private Location location;
	private LocationManager lm;
	private double longitude, latitude;
	private MainActivityListner mainActivityListner;
	private MediaPlayerClass mediaPlayerClass;
	/**
	 * animationEndFlag is false while a zoom or fade runs, and onBackPressed does nothing during
	 * that time. isGpsAndWiFi turns true only after a last known fix has produced sunrise and
	 * sunset times.
	 */
	private boolean animationEndFlag=true ,isGpsAndWiFi=false ;
	/**
	 * Pulse switch shared between the main thread and the pulsing thread. It is volatile so the
	 * loop sees changes made on the main thread without further locking.
	 */
	private volatile boolean flag=false;
	/**
	 * Step counter of the help overlay pulse. The pulsing thread advances it, and the handler
	 * turns it into an alpha value.
	 */
	private int alpha= 0;
	/**
	 * The only thread allowed to keep pulsing. It is volatile so an older thread notices it has
	 * been replaced and leaves its loop.
	 */
	private volatile Thread thread;
	/**
	 * Built in onCreate on the main thread, so it binds to the main looper. handleMessage
	 * therefore runs where views may be changed, which is why the pulsing thread sends messages
	 * instead of touching views itself.
	 */
	private Handler mHandler;
	private CoreClass coreClass;

	/**
	 * The Display getters and setBackgroundDrawable used in onCreate are deprecated APIs, which
	 * explains the suppression. The order of steps matters: views and animations come first, then
	 * location, bitmaps, splash and buttons, and backgroundSoru must load the overlay before its
	 * alpha is set.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileHandler = new FileHandler();
		setContentView(R.layout.activity_main);
		// The listener is handed this activity. The same object then serves as click listener for
		// the six books and as animation listener for the book zoom.
		mainActivityListner = new MainActivityListner(this);
		chooselanguage= fileHandler.readLanguageSettings(getApplicationContext());
		songList = new Vector<RSSItem>();
		bitmapclass = Bitmapclass.getInstance();
		// Display.getWidth and getHeight give the size for the current orientation. Every position
		// computed later is based on these two values.
		windows_width = getWindowManager().getDefaultDisplay().getWidth();
		windows_hegiht = getWindowManager().getDefaultDisplay().getHeight();	
		// The shared CoreClass instance receives the size and language read here, before any
		// button is set up.
		coreClass = CoreClass.getInstance();
		coreClass.setWindows_hegiht(windows_hegiht);
		coreClass.setWindows_width(windows_width);
		coreClass.setChooselanguage(chooselanguage);
		animation = new AnimationDrawable();
		mediaPlayerClass = MediaPlayerClass.getInstance(getApplicationContext());


		img_gece = (ImageView) findViewById(R.id.img_gece);
		img_gunduz = (ImageView) findViewById(R.id.img_gunduz);
		zoom_anim_ayet = AnimationUtils.loadAnimation(this, R.anim.zoom_anim_ayet);
		zoom_anim_pencere= AnimationUtils.loadAnimation(this, R.anim.zoom_anim_pencere);
		zoom_anim_ney= AnimationUtils.loadAnimation(this, R.anim.zoom_anim_ney);
		zoom_out_ayet= AnimationUtils.loadAnimation(this, R.anim.zoom_out_ayet);
		zoom_out_pencere= AnimationUtils.loadAnimation(this, R.anim.zoom_out_pencere);
		zoom_out_surahi = AnimationUtils.loadAnimation(this, R.anim.zoom_out_surahi);
		zoom_out_ney= AnimationUtils.loadAnimation(this, R.anim.zoom_out_ney);
		zoom_out_book = AnimationUtils.loadAnimation(this, R.anim.zoom_out_book);
		zoom_out_tablet_surahi = AnimationUtils.loadAnimation(this, R.anim.zoom_out_tablet_surahi);
		zoom_anim_book = AnimationUtils.loadAnimation(this, R.anim.zoom_anim_book);
		alpha_book = AnimationUtils.loadAnimation(this, R.anim.alpha_book);
		alpha_book_two = AnimationUtils.loadAnimation(this, R.anim.alpha_book_two);
		soru_btn= (Button) findViewById(R.id.soru_btn);
		info_btn= (Button) findViewById(R.id.info_btn);
		background_alpha= (RelativeLayout) findViewById(R.id.background_img);
		slideImage = (ImageView) findViewById(R.id.sliderImage);
		alpha_slider_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_slider_out);

		// Calendar.MONTH is zero based, so January is 0. The value goes unchanged into
		// SunriseSunsetCalculation.
		c = Calendar.getInstance(); 
		int day = c.get(Calendar.DAY_OF_MONTH)	;
		int month = c.get(Calendar.MONTH)	;
		int year = c.get(Calendar.YEAR)	;	
		// Only ACCESS_FINE_LOCATION is checked. Without it, with neither provider enabled, or with
		// no stored fix, isGpsAndWiFi stays false and the room keeps the layer chosen through
		// imgFlag.
		if(checkLocationPermission()){
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean checkGpsystem = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean checkWiFiSystem = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// GPS is preferred. When GPS is enabled, the network provider is not asked even if GPS
			// holds no last fix. Only the stored fix is read; no new location update is requested
			// here.
			if(checkGpsystem){
				this.location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				isGpsAndWiFi=false;
				if(this.location!= null){
					isGpsAndWiFi= true;
					this.longitude=this.location.getLongitude();
					this.latitude= this.location.getLatitude();
					// Each calculate call runs before the matching getter is read. Sunset comes
					// from the civil pair and sunrise from the official pair, and each is wrapped
					// in a new Date built from its millisecond value.
					sunriseSunsetCalculation = new SunriseSunsetCalculation(day, month, year, longitude, latitude);
					sunriseSunsetCalculation.calculateOfficialSunriseSunset();
					sunriseSunsetCalculation.getOfficialSunrise();
					sunriseSunsetCalculation.calculateCivilSunriseSunset();
					sunriseSunsetCalculation.getCivilSunset();
					 gunbatimi = new Date(sunriseSunsetCalculation.getCivilSunset().getTime());
					 gundogumu = new Date(sunriseSunsetCalculation.getOfficialSunrise().getTime());
				}
			}else if (checkWiFiSystem){
				this.location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				isGpsAndWiFi=false;
				if(this.location!= null){
					isGpsAndWiFi= true;
					this.longitude=this.location.getLongitude();
					this.latitude= this.location.getLatitude();
					sunriseSunsetCalculation = new SunriseSunsetCalculation(day, month, year, this.longitude, this.latitude);
					sunriseSunsetCalculation.calculateOfficialSunriseSunset();
					sunriseSunsetCalculation.getOfficialSunrise();
					sunriseSunsetCalculation.calculateCivilSunriseSunset();
					sunriseSunsetCalculation.getCivilSunset();
					 gunbatimi = new Date(sunriseSunsetCalculation.getCivilSunset().getTime());
					 gundogumu = new Date(sunriseSunsetCalculation.getOfficialSunrise().getTime());
				}


			}
		}
		// Decoded at reduced size with height/1.3 and width/1.3 as the last two arguments. On a
		// 1280 x 800 screen these are 615 and 984.
		Bitmap  bitmap = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_day_2, (int)(windows_hegiht/1.3), (int)(windows_width/1.3));
		drawable_img_gunduz = new BitmapDrawable(bitmap);
		Bitmap bitmap2 = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_night_2, (int)(windows_hegiht/1.3), (int)(windows_width/1.3));
		drawable_img_gece = new BitmapDrawable(bitmap2);
		// imgFlag is static, so a new instance shows the layer chosen last. In the night case the
		// day layer is set to GONE so that only the night picture shows.
		if(imgFlag){
			img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
		}else{
			img_gece.setBackgroundDrawable(drawable_img_gece);
			img_gunduz.setVisibility(View.GONE);
		}
		// The splash fade plays unless CoreClass's slider flag is 1. Its listener is attached
		// right after startAnimation but in the same main-thread pass, before the first frame
		// draws, so it still gets the start callback. That callback hides the flame and bottom
		// buttons, and the end callback shows them again.
		if(coreClass.getImageSliderActivityFlag()!=1){
			slideImage.startAnimation(alpha_slider_out);
			slideImage.setBackgroundResource(R.drawable.download_background);
			alpha_slider_out.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					splashScreenControl(true);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					splashScreenControl(false);
					slideImage.setBackgroundDrawable(null);
					slideImage.clearAnimation();
				}
			});
			// Once the splash has been scheduled, the slider flag is set to 0 whatever value it
			// held that was not 1.
			coreClass.setImageSliderActivityFlag(0);
		}
		// Fills hours and minuts now, before any day/night comparison can read them.
		calculateTime();
		image_soru= (ImageView) findViewById(R.id.img_soru);
		ayet = (Button) findViewById(R.id.ayet);
		pencere = (Button) findViewById(R.id.pencere);
		surahi = (Button) findViewById(R.id.surahi);
		ney = (Button) findViewById(R.id.ney);
		day_night= (Button) findViewById(R.id.day_night);
		sound_button= (Button) findViewById(R.id.sound_button);
		kitap1= (Button) findViewById(R.id.kitap1);
		kitap2= (Button) findViewById(R.id.kitap2);
		kitap3= (Button) findViewById(R.id.kitap3);
		kitap4= (Button) findViewById(R.id.kitap4);
		kitap5= (Button) findViewById(R.id.kitap5);
		kitap6= (Button) findViewById(R.id.kitap6);
		// Replaces the layout ids with 1 to 6 so that the click listener can tell the books apart
		// with getId. After this, findViewById with R.id.kitap1 through kitap6 no longer finds
		// these buttons.
		kitap1.setId(1);
		kitap2.setId(2);
		kitap3.setId(3);
		kitap4.setId(4);
		kitap5.setId(5);
		kitap6.setId(6);
		Bitmap bitmapes =bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.music_button, (int)(windows_hegiht/1.3), (int)(windows_width/1.3));
		BitmapDrawable draw = new BitmapDrawable(bitmapes);
		sound_button.setBackgroundDrawable(draw);
		// The flame uses 27 frames at 100 ms each, so one loop takes about 2.7 seconds.
		animation.addFrame(getResources().getDrawable(R.drawable.alev_1), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_2), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_3), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_4), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_5), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_6), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_7), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_8), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_9), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_10), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_11), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_12), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_13), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_14), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_15), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_16), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_17), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_18), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_19), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_20), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_21), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_22), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_23), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_24), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_25), 100);
		animation.addFrame(getResources().getDrawable(R.drawable.alev_26), 100);	
		animation.addFrame(getResources().getDrawable(R.drawable.alev_27), 100);
		// With one-shot off, the frame list repeats until the drawable is stopped.
		animation.setOneShot(false);

		imageAnim = (ImageView) findViewById(R.id.img);
		// Flame placement on a 1280 x 800 screen: left 213, top 516, width 170, height 103. On
		// tablets below API 12 the top becomes 800/1.66, which is 481.
		LinearLayout.LayoutParams  lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=windows_width/6;
		lay.topMargin=(int)(windows_hegiht/1.55);
		lay.width=(int)(windows_width/7.5);
		lay.height= (int)(windows_hegiht/7.7);
		if(isTablet(getApplicationContext())){
			if(!isApiPlatform(getApplicationContext())){
				lay.topMargin=(int)(windows_hegiht/1.66);
			}else{
				lay.topMargin=(int)(windows_hegiht/1.55);
			}
		}
		imageAnim.setLayoutParams(lay);
		imageAnim.setBackgroundDrawable(animation);
		// Calling AnimationDrawable.start directly in onCreate can run before the view is
		// attached. Posting Starter delays the start until after layout.
		imageAnim.post(new Starter());
		if(isGpsAndWiFi){
			// Posted like the flame, so the crossfade starts after onResume has cleared the layers'
			// animations and its end can record the layer shown.
			img_gunduz.post(new Runnable() {
				@Override
				public void run() {
					calculateDayOrNight();
				}
			});
		}
		// Each setup method reads fields filled above, such as windows_width and the button
		// references, so none of these calls may move before those assignments.
		sesButtonu();
		mp3Parse();
		geceGunduz();
		soruButtonu();
		infoButtonu();
		ayetEkrani();
		pencereEkrani();
		neyEkrani();
		surahiEkrani();
		rafKitap();
		// Must run before the next line. drawableKlavuz is null until backgroundSoru assigns it,
		// and setAlpha on it would then throw.
		backgroundSoru();
		// The overlay starts fully transparent. The pulse raises its alpha through handler codes 2
		// and 3.
		drawableKlavuz.setAlpha(0);
		// Codes from the pulsing thread: 2 sets alpha to alpha*10, and 3 sets it to (20-alpha)*10.
		// For example, alpha 6 with code 2 gives 60, and alpha 14 with code 3 also gives 60.
		// Drawable alpha runs from 0 to 255, and these codes reach at most 100.
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg){
				switch (msg.what) {
				case 0:
					image_soru.setBackgroundDrawable(null);
					break;
				case 1:
					image_soru.setBackgroundDrawable(drawableKlavuz);
					break;
				case 2:
					drawableKlavuz.setAlpha(alpha*10);
					image_soru.setBackgroundDrawable(drawableKlavuz);
					break;
				case 3:
					drawableKlavuz.setAlpha((20-alpha)*10);
					image_soru.setBackgroundDrawable(drawableKlavuz);
					break;
				case 4:
					image_soru.setBackgroundDrawable(drawableKlavuz);
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Loads the help overlay that matches backgroundIsDay. Each call replaces drawableKlavuz with
	 * a newly fetched drawable, so the handler's next message changes the new one.
	 */
	public void backgroundSoru (){
		if(backgroundIsDay){
			drawableKlavuz = getResources().getDrawable(R.drawable.room_klavuz_gunduz);
		}else{
			drawableKlavuz= getResources().getDrawable(R.drawable.room_klavuz_gece);
		}
	}
	/**
	 * On the home key: finishes, clears the pause state in CoreClass, stops the song and sets the
	 * static exit flag so a later onResume runs the day/night check.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			coreClass.setPause(false);
			mediaPlayerClass.stopSong();
			intExitAplication=1;
		} 
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns true only when fine location is granted to this process or its caller. Coarse
	 * permission alone gives false.
	 */
	public boolean checkLocationPermission() {
		String permission = Manifest.permission.ACCESS_FINE_LOCATION;
		int result = this.checkCallingOrSelfPermission(permission);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Runs on first start and on every return. It first resets the room, then replays the splash
	 * after a back-dialog exit, then re-checks day or night after an exit, and finally runs the
	 * zoom-out that matches subScreenCode.
	 */
	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
		calculateTime();
		day_night.setClickable(true);
		// Removes any zoom or fade transform left on the two layers, so the room is drawn unscaled
		// before a zoom-out begins.
		img_gece.clearAnimation();
		img_gunduz.clearAnimation();
		ayet.setVisibility(View.VISIBLE);
		surahi.setVisibility(View.VISIBLE);
		pencere.setVisibility(View.VISIBLE);
		ney.setVisibility(View.VISIBLE);
		sound_button.setVisibility(View.VISIBLE);
		day_night.setVisibility(View.VISIBLE);
		// Sets the home-click state in CoreClass to 2 while the activity is in front; onStop sets
		// it to 1.
		coreClass.setIsStopHomeClick(2);
		// Set by the back dialog. The splash replays and all objects and books stay disabled until
		// its end callback enables them and clears the flag.
		if(backgroundClickSlideShow==1){
			slideImage.setBackgroundResource(R.drawable.download_background);
			slideImage.startAnimation(alpha_slider_out);
			splashScreenFinshButtonClick(false);
			// Restores the stored room picture on the layer chosen by backgroundIsDay before the
			// splash fades out over it.
			if(backgroundIsDay){
				img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
			}else{
				img_gece.setBackgroundDrawable(drawable_img_gece);
			}
			alpha_slider_out.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					splashScreenControl(true);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					splashScreenControl(false);
					backgroundClickSlideShow=0;
					slideImage.setBackgroundDrawable(null);
					slideImage.clearAnimation();
					splashScreenFinshButtonClick(true);
				}
			});

		}
		// After an exit, the day/night check runs here only if a sunrise and sunset were computed,
		// because the stored times are null otherwise.
		if(intExitAplication==1){
			if(isGpsAndWiFi){
				calculateDayOrNight();
			}
			intExitAplication=0;
		}
		// The zoom-out branches run only when CoreClass reports that resume handling is open. The
		// stored screenshot is dropped and the books are re-enabled first.
		if(coreClass.isIsonResumeOpen  ()){
			System.gc();
			coreClass.setScreenShot(null);
			bookClick(true);
			// Each branch hides the controls, puts the stored room drawable back in place of the
			// screenshot, runs the reverse zoom on the visible layer and resets subScreenCode to 0
			// at once, so a later resume does not replay it. When the zoom-out ends, the controls
			// return, the transforms are cleared and the day/night check may start a crossfade.
			if(subScreenCode==1){
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				soru_btn.clearAnimation();
				animationEndFlag=false;
				if(imgFlag){
					img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
					// Only the ayet branch also clears the hidden layer's background. The other
					// branches leave it as it was.
					img_gece.setBackgroundDrawable(null);
					img_gunduz.startAnimation(zoom_out_ayet);
				}else{
					img_gece.setBackgroundDrawable(drawable_img_gece);
					img_gunduz.setBackgroundDrawable(null);	
					img_gece.startAnimation(zoom_out_ayet);

				}
				// A fresh listener is attached on every return. It replaces the one from the
				// previous ayet visit on the shared zoom_out_ayet object.
				zoom_out_ayet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animationEndFlag=false;
						soru_btn.clearAnimation();
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						imageAnim.setVisibility(View.VISIBLE);
						info_btn.setVisibility(View.VISIBLE);
						soru_btn.setVisibility(View.VISIBLE);
						day_night.setVisibility(View.VISIBLE);
						ayet.setEnabled(true);
						pencere.setEnabled(true);
						surahi.setEnabled(true);
						ney.setEnabled(true);
						animationEndFlag=true;
						img_gunduz.clearAnimation();
						img_gece.clearAnimation();
						if(isGpsAndWiFi){
							calculateDayOrNight();
						}
					}
				});
				// Cleared straight after the animation is scheduled rather than at its end. onStop
				// running during the zoom-out therefore already sees 0.
				subScreenCode = 0;
			}
			// Unlike the ayet branch, the pencere branch also hides the sound button and shows it
			// again at the end.
			if(subScreenCode==2){
				sound_button.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				if(imgFlag){
					img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
					img_gunduz.startAnimation(zoom_out_pencere);
				}else{
					img_gece.setBackgroundDrawable(drawable_img_gece);
					img_gece.startAnimation(zoom_out_pencere);
				}
				zoom_out_pencere.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animationEndFlag=false;
						soru_btn.clearAnimation();

					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageAnim.setVisibility(View.VISIBLE);
						sound_button.setVisibility(View.VISIBLE);
						info_btn.setVisibility(View.VISIBLE);
						soru_btn.setVisibility(View.VISIBLE);
						day_night.setVisibility(View.VISIBLE);
						ayet.setEnabled(true);
						pencere.setEnabled(true);
						surahi.setEnabled(true);
						ney.setEnabled(true);
						animationEndFlag=true;
						img_gunduz.clearAnimation();
						img_gece.clearAnimation();
						if(isGpsAndWiFi){
							calculateDayOrNight();
						}
					}
				});
				subScreenCode = 0;
			}
			// The surahi branch chooses its animation by device class. Whichever animation is
			// chosen, the end callback restores the same controls.
			if(subScreenCode==3){
				sound_button.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;

				// Tablets below API 12 use zoom_out_tablet_surahi. API 12+ tablets and every
				// non-tablet device use zoom_out_surahi.
				if(isTablet(getApplicationContext())){
					if(isApiPlatform(getApplicationContext())){
						if(imgFlag){
							img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
							img_gunduz.startAnimation(zoom_out_surahi);
						}else{
							img_gece.setBackgroundDrawable(drawable_img_gece);
							img_gece.startAnimation(zoom_out_surahi);
						}
						zoom_out_surahi.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								sound_button.setVisibility(View.GONE);
								info_btn.setVisibility(View.GONE);
								soru_btn.setVisibility(View.GONE);
								day_night.setVisibility(View.GONE);
								ayet.setEnabled(false);
								pencere.setEnabled(false);
								surahi.setEnabled(false);
								ney.setEnabled(false);
								animationEndFlag=false;
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								imageAnim.setVisibility(View.VISIBLE);
								sound_button.setVisibility(View.VISIBLE);
								info_btn.setVisibility(View.VISIBLE);
								soru_btn.setVisibility(View.VISIBLE);
								day_night.setVisibility(View.VISIBLE);
								ayet.setEnabled(true);
								pencere.setEnabled(true);
								surahi.setEnabled(true);
								ney.setEnabled(true);
								animationEndFlag=true;
								img_gunduz.clearAnimation();
								img_gece.clearAnimation();
								if(isGpsAndWiFi){
									calculateDayOrNight();
								}
							}
						});
					}else{
						if(imgFlag){
							img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
							img_gunduz.startAnimation(zoom_out_tablet_surahi);
						}else{
							img_gece.setBackgroundDrawable(drawable_img_gece);
							img_gece.startAnimation(zoom_out_tablet_surahi);
						}
						zoom_out_tablet_surahi.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								soru_btn.clearAnimation();
								animationEndFlag=false;
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								imageAnim.setVisibility(View.VISIBLE);
								sound_button.setVisibility(View.VISIBLE);
								info_btn.setVisibility(View.VISIBLE);
								soru_btn.setVisibility(View.VISIBLE);
								day_night.setVisibility(View.VISIBLE);
								ayet.setEnabled(true);
								pencere.setEnabled(true);
								surahi.setEnabled(true);
								ney.setEnabled(true);
								animationEndFlag=true;
								img_gunduz.clearAnimation();
								img_gece.clearAnimation();
								if(isGpsAndWiFi){
									calculateDayOrNight();
								}
							}
						});

					}
				}else{
					if(imgFlag){
						img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
						img_gunduz.startAnimation(zoom_out_surahi);
					}else{
						img_gece.setBackgroundDrawable(drawable_img_gece);
						img_gece.startAnimation(zoom_out_surahi);
					}
					zoom_out_surahi.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							sound_button.setVisibility(View.GONE);
							info_btn.setVisibility(View.GONE);
							soru_btn.setVisibility(View.GONE);
							day_night.setVisibility(View.GONE);
							ayet.setEnabled(false);
							pencere.setEnabled(false);
							surahi.setEnabled(false);
							ney.setEnabled(false);
							animationEndFlag=false;
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							imageAnim.setVisibility(View.VISIBLE);
							sound_button.setVisibility(View.VISIBLE);
							info_btn.setVisibility(View.VISIBLE);
							soru_btn.setVisibility(View.VISIBLE);
							day_night.setVisibility(View.VISIBLE);
							ayet.setEnabled(true);
							pencere.setEnabled(true);
							surahi.setEnabled(true);
							ney.setEnabled(true);
							animationEndFlag=true;
							img_gunduz.clearAnimation();
							img_gece.clearAnimation();
							if(isGpsAndWiFi){
								calculateDayOrNight();
							}
						}
					});

				}
				subScreenCode = 0;
			}
			// The ney branch mirrors pencere but uses zoom_out_ney.
			if(subScreenCode==4){
				sound_button.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				animationEndFlag=false;
				animationEndFlag=false;
				if(imgFlag){
					img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
					img_gunduz.startAnimation(zoom_out_ney);
				}else{
					img_gece.setBackgroundDrawable(drawable_img_gece);
					img_gece.startAnimation(zoom_out_ney);
				}
				zoom_out_ney.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animationEndFlag=false;
						soru_btn.clearAnimation();
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						imageAnim.setVisibility(View.VISIBLE);
						sound_button.setVisibility(View.VISIBLE);
						info_btn.setVisibility(View.VISIBLE);
						soru_btn.setVisibility(View.VISIBLE);
						day_night.setVisibility(View.VISIBLE);
						ayet.setEnabled(true);
						pencere.setEnabled(true);
						surahi.setEnabled(true);
						ney.setEnabled(true);
						animationEndFlag=true;
						img_gunduz.clearAnimation();
						img_gece.clearAnimation();
						if(isGpsAndWiFi){
							calculateDayOrNight();
						}
					}
				});
				subScreenCode = 0;
			}
			// The book branch runs zoom_out_book on the visible layer and is the only branch that
			// touches the six book buttons in its end callback.
			if(subScreenCode==5){
				sound_button.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				if(imgFlag){
					img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
					img_gunduz.startAnimation(zoom_out_book);
				}else{
					img_gece.setBackgroundDrawable(drawable_img_gece);
					img_gece.startAnimation(zoom_out_book);
				}
				// Its end callback clears the transforms before setting animationEndFlag, which is
				// the reverse of the other branches. Nothing in this listener depends on that
				// order.
				zoom_out_book.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						animationEndFlag=false;
						soru_btn.clearAnimation();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						imageAnim.setVisibility(View.VISIBLE);
						sound_button.setVisibility(View.VISIBLE);
						info_btn.setVisibility(View.VISIBLE);
						soru_btn.setVisibility(View.VISIBLE);
						day_night.setVisibility(View.VISIBLE);
						ayet.setEnabled(true);
						pencere.setEnabled(true);
						surahi.setEnabled(true);
						ney.setEnabled(true);
						kitap1.setClickable(true);
						kitap2.setClickable(true);
						kitap3.setClickable(true);
						kitap4.setClickable(true);
						kitap5.setClickable(true);
						kitap6.setClickable(true);
						img_gece.clearAnimation();
						img_gunduz.clearAnimation();
						animationEndFlag=true;
						if(isGpsAndWiFi){
							calculateDayOrNight();
						}
					}
				});
				subScreenCode = 0;
			}
		}
	}
	/**
	 * Masks screenLayout with SCREENLAYOUT_SIZE_MASK to get the size class. Small and normal
	 * screens give false.
	 */
	public boolean isTablet(Context context) {
		// Both large and xlarge count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
	/**
	 * During a ringing call the song stops. Otherwise only a garbage-collection request is made,
	 * and playback goes on.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TelephonyManager telephonyManager =((TelephonyManager)this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)); 
		// The call state is read once, at the moment of pausing. A call that starts ringing later
		// does not stop the music here.
		int state = telephonyManager.getCallState();
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			mediaPlayerClass.stopSong();
		}else{
			System.gc();
		}	
	}
	/**
	 * Back is ignored while a zoom or fade runs. The confirmation dialog cannot be cancelled by
	 * touch. The language test compares chooselanguage with "TR"; any other value gives the
	 * English text.
	 */
	@Override
	public void onBackPressed() {
		// Choosing yes stops any playing song, sets the exit and slide-show flags and moves the
		// task to the back instead of finishing. The activity stays alive, so its next onResume
		// replays the splash and re-checks day or night.
		if(animationEndFlag){
			if(chooselanguage.equals("TR")){
				new AlertDialog.Builder(this)
				.setMessage("Mesnevi uygulamasından çıkmak istediğinizden emin misiniz ?")
				.setCancelable(false).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mediaPlayerClass.isPlay()){
							mediaPlayerClass.stopSong();
						}
						intExitAplication=1;
						backgroundClickSlideShow=1;
						moveTaskToBack(true);
					}
				})
				.setNegativeButton("Hayır", null)
				.show();
			}else{
				new AlertDialog.Builder(this)
				.setMessage("Are you sure you  want to leave Mathnawi application  ?")
				.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mediaPlayerClass.isPlay()){
							mediaPlayerClass.stopSong();
						}
						intExitAplication=1;
						backgroundClickSlideShow=1;
						moveTaskToBack(true);
					}
				})
				.setNegativeButton("No", null)
				.show();
			}
		}
	}

	/**
	 * Starts the help overlay pulse on a background thread. The thread only changes alpha and
	 * posts messages, and the handler applies the values on the main thread.
	 */
	private void ekranYansima(){
		// Trace from alpha 0: it goes to 2, 4, 6, 8 and 10 with code 2, giving alphas 20 to 100,
		// then to 12, 14 and 16 with code 3, giving 80, 60 and 40, then resets to 4, which is 40
		// again. After the first ramp the overlay swings between 40 and 100. alpha is not reset
		// between presses, so a new pulse continues from where the last one stopped.
		thread = new Thread(){
			@Override
			public void run() {
				// The loop runs until flag turns false, either from the soru button toggling it
				// off, from the day/night fade finishing or from the activity's end. Each press
				// that turns flag on starts another thread, and the one before it ends.
				while(flag && thread == this){
					try {	
						// Every branch posts exactly one message per step, so the overlay changes
						// once per 300 ms tick.
						if(alpha<10){
							alpha+=2;
							Message.obtain(mHandler, 2).sendToTarget();
						}else if(alpha<16){
							alpha+=2;
							Message.obtain(mHandler, 3).sendToTarget();
						}else{
							alpha=4;
							Message.obtain(mHandler, 2).sendToTarget();
						}
						// The sleep sets the pace. One full 40 to 100 to 40 swing takes seven
						// ticks, about 2.1 seconds.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}
	/**
	 * The ayet button sits near the top left. On 1280 x 800 it has left 196, top 4, width 213 and
	 * height 182; its height is derived from the screen width.
	 */
	public void ayetEkrani(){
		RelativeLayout.LayoutParams  lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/6.5);
		lay.topMargin=4;
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/6;
		lay.height=getWindowManager().getDefaultDisplay().getWidth()/7;
		ayet.setLayoutParams(lay);
		// On click, the controls are hidden, the objects and books are disabled, subScreenCode
		// becomes 1 and the visible layer zooms while the other layer's background is cleared.
		// backgroundIsDay is set at click time here, while pencere and ney set it when their zoom
		// ends.
		ayet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageAnim.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				image_soru.setVisibility(View.GONE);

				// The books stay disabled until onResume re-enables them on the way back.
				bookClick(false);
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				soru_btn.clearAnimation();
				animationEndFlag=false;
				subScreenCode = 1;
				if(imgFlag){
					img_gunduz.startAnimation(zoom_anim_ayet);
					img_gece.setBackgroundDrawable(null);
					backgroundIsDay=true;
				}else{
					img_gece.startAnimation(zoom_anim_ayet);
					img_gunduz.setBackgroundDrawable(null);	
					backgroundIsDay=false;
				}

				zoom_anim_ayet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						// The CoreClass intent flag is set before launching. While it stays set, a
						// repeated end callback cannot start a second copy of the screen.
						if(!coreClass.isIntentOpen()){
							coreClass.setIntentOpen(true);
							// The root view's drawing cache holds the window in its zoomed state,
							// and the bitmap is made from it before the cache is switched off.
							// Setting that bitmap as the layer's background keeps the zoomed look
							// after clearAnimation removes the transform. CoreClass receives the
							// same drawable.
							View v1 = getWindow().getDecorView().getRootView();
							v1.setDrawingCacheEnabled(true);
							Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
							v1.setDrawingCacheEnabled(false);
							BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
							coreClass.setScreenShot(b);
							if(imgFlag){
								img_gunduz.setBackgroundDrawable(b);
							}else{
								img_gece.setBackgroundDrawable(b);
							}
							animationEndFlag=true;
							// The zoom already acts as the transition, so the system animation is
							// turned off. CLEAR_TOP removes any activities above an existing Ayet
							// in the task.
							Intent newActiv = new Intent(MainActivity.this , Ayet.class );
							newActiv.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							newActiv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							img_gece.clearAnimation();
							img_gunduz.clearAnimation();
							zoom_anim_ayet.reset();
							startActivity(newActiv);
						}
					}
				});
			}
		});
	}

	/**
	 * Pencere placement on 1280 x 800: left 914, top 160, width 182, height 200. Its click follows
	 * the ayet pattern with code 2 and also hides the sound button.
	 */
	public  void  pencereEkrani(){

		RelativeLayout.LayoutParams  lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/1.4);
		lay.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight() * 0.2);
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/7;
		lay.height=getWindowManager().getDefaultDisplay().getHeight()/4;
		pencere.setLayoutParams(lay);
		pencere.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageAnim.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				sound_button.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				image_soru.setVisibility(View.GONE);

				bookClick(false);
				soru_btn.clearAnimation();
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				subScreenCode = 2;
				if(imgFlag){
					img_gunduz.startAnimation(zoom_anim_pencere);
					img_gece.setBackgroundDrawable(null);
				}else{
					img_gece.startAnimation(zoom_anim_pencere);
					img_gunduz.setBackgroundDrawable(null);	
				}
				// Besides opening Pencere, the end callback sets backgroundIsDay from imgFlag so
				// the help overlay and the automatic switch match the layer that was zoomed.
				zoom_anim_pencere.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animationEndFlag=false;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if(!coreClass.isIntentOpen()){
							coreClass.setIntentOpen(true);
							View v1 = getWindow().getDecorView().getRootView();
							v1.setDrawingCacheEnabled(true);
							Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
							v1.setDrawingCacheEnabled(false);
							BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
							coreClass.setScreenShot(b);
							if(imgFlag){
								img_gunduz.setBackgroundDrawable(b);
								backgroundIsDay=true;
							}else{
								img_gece.setBackgroundDrawable(b);
								backgroundIsDay=false;
							}
							animationEndFlag=true;
							Intent newActiv = new Intent(MainActivity.this , Pencere.class );
							newActiv.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							newActiv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							img_gece.clearAnimation();
							img_gunduz.clearAnimation();
							zoom_anim_pencere.reset();

							startActivity(newActiv);
						}
					}
				});
			}
		});	
	}
	/**
	 * Ney placement on 1280 x 800: left 448, top 384, width 106, height 182. Its click uses code 4
	 * and zoom_anim_ney, and its end opens Ney_window the same way.
	 */
	public void neyEkrani(){
		RelativeLayout.LayoutParams  lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()*0.35);
		lay.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight() * 0.48);
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/12;
		lay.height=getWindowManager().getDefaultDisplay().getWidth()/7;
		ney.setLayoutParams(lay);
		ney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageAnim.setVisibility(View.GONE);
				info_btn.setVisibility(View.GONE);
				soru_btn.setVisibility(View.GONE);
				sound_button.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				image_soru.setVisibility(View.GONE);

				bookClick(false);
				soru_btn.clearAnimation();
				ayet.setEnabled(false);
				pencere.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				animationEndFlag=false;
				subScreenCode = 4;
				if(imgFlag){
					img_gunduz.startAnimation(zoom_anim_ney);
					img_gece.setBackgroundDrawable(null);
				}else{
					img_gece.startAnimation(zoom_anim_ney);
					img_gunduz.setBackgroundDrawable(null);	
				}

				zoom_anim_ney.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if(!coreClass.isIntentOpen()){
							coreClass.setIntentOpen(true);

							View v1 = getWindow().getDecorView().getRootView();
							v1.setDrawingCacheEnabled(true);
							Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
							v1.setDrawingCacheEnabled(false);
							BitmapDrawable b = new BitmapDrawable(getResources(), bitmap);
							coreClass.setScreenShot(b);

							if(imgFlag){
								img_gunduz.setBackgroundDrawable(b);
								backgroundIsDay=true;
							}else{
								img_gece.setBackgroundDrawable(b);
								backgroundIsDay=false;	
							}
							animationEndFlag=true;
							Intent newActiv = new Intent(MainActivity.this , Ney_window.class );
							newActiv.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							newActiv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							img_gece.clearAnimation();
							img_gunduz.clearAnimation();
							zoom_anim_ney.reset();
							startActivity(newActiv);
						}
					}
				});
			}
		});
	}
	/**
	 * Surahi placement on 1280 x 800: left 969, top 384, width 182, height 200. Its click opens
	 * the same info dialog as the info button instead of zooming, and subScreenCode is left
	 * unchanged.
	 */
	public void surahiEkrani(){
		RelativeLayout.LayoutParams  lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/1.32);
		lay.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.48);
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/7;
		lay.height=getWindowManager().getDefaultDisplay().getHeight()/4;
		surahi.setLayoutParams(lay);
		surahi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final  Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
				dialog.getWindow().setBackgroundDrawableResource(R.layout.corner_sound);
				dialog.setContentView(R.layout.info);
				store_btn= (Button) dialog.findViewById(R.id.store_btn);
				ikol_btn = (Button) dialog.findViewById(R.id.ikol_btn);
				language_btn = (Button) dialog.findViewById(R.id.language);
				background_info = (RelativeLayout) dialog.findViewById(R.id.background_info);
				if(chooselanguage.equals("TR")){
					background_info.setBackgroundResource(R.drawable.info_ekran_tr);
				}else{
					background_info.setBackgroundResource(R.drawable.info_ekran_en);
				}
				// The dialog takes half the screen width and height/1.1, which is 640 x 727 on
				// 1280 x 800. The inner button positions are computed from the screen size, not
				// from the dialog size.
				dlg_Layout_W= windows_width/2;
				dialog.getWindow().setLayout(dlg_Layout_W, (int)(windows_hegiht/1.1));
				RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay.leftMargin=(int)(windows_width/2.4);
				lay.topMargin=windows_hegiht/30;
				lay.width=windows_width/10;
				lay.height=windows_hegiht/10;
				language_btn.setLayoutParams(lay);
				language_btn.setBackgroundColor(Color.TRANSPARENT);
				language_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The language button stops the music, marks a language choice in
						// CoreClass and writes "empty" as the stored language setting. It then
						// opens DilActivity without history and finishes this activity.
						Intent mainIntent = new Intent(getApplicationContext(),DilActivity.class);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						mediaPlayerClass.stopSong();
						coreClass.setIsLanguageChoose(1);
						fileHandler.writeLanguageSettings(getApplicationContext(), "empty");
						startActivity(mainIntent);
						finish();
					}
				});
				RelativeLayout.LayoutParams lay2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay2.leftMargin=(int)(windows_width/6.8);
				lay2.topMargin=(int)(windows_hegiht/1.4);
				lay2.width=windows_width/5;
				lay2.height=windows_hegiht/10;
				store_btn.setLayoutParams(lay2);
				store_btn.setBackgroundColor(Color.TRANSPARENT);
				store_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the store page with ACTION_VIEW in whichever app handles it. If no
						// app can, startActivity throws ActivityNotFoundException.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://play.google.com/store?hl=en"));
						startActivity(intent);
					}
				});
				RelativeLayout.LayoutParams lay3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay3.leftMargin=windows_width/6;
				lay3.topMargin=(int)(windows_hegiht/1.2);
				lay3.width=windows_width/8;
				lay3.height=windows_hegiht/15;
				ikol_btn.setLayoutParams(lay3);
				ikol_btn.setBackgroundColor(Color.TRANSPARENT);
				ikol_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://vendor.example/"));
						startActivity(intent);
					}
				});
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}
	/**
	 * Two rows of three books. The left margins are width/2.4, width/1.9 and width/1.6, and the
	 * tops are 10% and 25% of the height. On 1280 x 800 this gives lefts 533, 673 and 800, tops 80
	 * and 200, and each button is 71 x 88. Every book uses the shared MainActivityListner.
	 */
	public void rafKitap(){
		RelativeLayout.LayoutParams  lay=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/2.4);
		lay.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.10);
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap1.setLayoutParams(lay);
		kitap1.setOnClickListener(mainActivityListner);
		RelativeLayout.LayoutParams  lay2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay2.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/1.9);
		lay2.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.10);
		lay2.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay2.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap2.setLayoutParams(lay2);
		kitap2.setOnClickListener(mainActivityListner);
		RelativeLayout.LayoutParams  lay3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay3.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/1.6);
		lay3.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.10);
		lay3.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay3.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap3.setLayoutParams(lay3);
		kitap3.setOnClickListener(mainActivityListner);
		RelativeLayout.LayoutParams  lay4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay4.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/2.4);
		lay4.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.25);
		lay4.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay4.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap4.setLayoutParams(lay4);
		kitap4.setOnClickListener(mainActivityListner);
		RelativeLayout.LayoutParams  lay5=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay5.leftMargin=(int)( getWindowManager().getDefaultDisplay().getWidth()/1.9);
		lay5.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.25);
		lay5.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay5.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap5.setLayoutParams(lay5);
		kitap5.setOnClickListener(mainActivityListner);
		RelativeLayout.LayoutParams  lay6=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay6.leftMargin=(int)(getWindowManager().getDefaultDisplay().getWidth()/1.6);
		lay6.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.25);
		lay6.width=getWindowManager().getDefaultDisplay().getWidth()/18;
		lay6.height=getWindowManager().getDefaultDisplay().getHeight()/9;
		kitap6.setLayoutParams(lay6);
		kitap6.setOnClickListener(mainActivityListner);
	}
	/**
	 * Button placement on 1280 x 800: left 106, top 240, 85 x 85. A click disables every control
	 * and crossfades the two layers.
	 */
	public void geceGunduz(){
		RelativeLayout.LayoutParams  lay=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=getWindowManager().getDefaultDisplay().getWidth()/12;
		lay.topMargin=(int)(getWindowManager().getDefaultDisplay().getHeight()*0.3);
		lay.width=getWindowManager().getDefaultDisplay().getWidth()/15;
		lay.height=getWindowManager().getDefaultDisplay().getWidth()/15;
		day_night.setLayoutParams(lay);	
		// Only the animation named alpha_book carries a listener. Its end commits the new state,
		// hides the old layer, stops the help pulse and re-enables the controls.
		day_night.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				image_soru.setVisibility(View.GONE);
				ayet.setEnabled(false);
				surahi.setEnabled(false);
				ney.setEnabled(false);
				pencere.setEnabled(false);
				soru_btn.setEnabled(false);
				info_btn.setEnabled(false);
				day_night.setEnabled(false);
				sound_button.setEnabled(false);
				// Day to night needs index 1 and buttonClickFlag true. Both layers get their
				// pictures so that the fade can blend them, with img_gece on alpha_book and
				// img_gunduz on alpha_book_two.
				if(day_night_index == 1){
					if(buttonClickFlag){
						animationEndFlag=false;		
						img_gece.setBackgroundDrawable(drawable_img_gece);
						img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
						img_gece.startAnimation(alpha_book);
						img_gunduz.startAnimation(alpha_book_two);
						// This listener replaces any earlier one on alpha_book, including one set
						// by changeBackgroundWithDayTime.
						alpha_book.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {	
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								backgroundIsDay=false;
								imgFlag=false;
								img_gunduz.setVisibility(View.GONE);
								img_gece.setVisibility(View.VISIBLE);
								img_gunduz.setBackgroundDrawable(null);
								buttonClickFlag=false;
								day_night_index=2;
								flag=false;
								animationEndFlag=true;
								ayet.setEnabled(true);
								surahi.setEnabled(true);
								ney.setEnabled(true);
								pencere.setEnabled(true);
								soru_btn.setEnabled(true);
								info_btn.setEnabled(true);
								day_night.setEnabled(true);
								sound_button.setEnabled(true);
								img_gece.clearAnimation();
								img_gunduz.clearAnimation();
							}
						});
					}
				}else{
					// Night to day needs index 2 and buttonClickFlag false. The day layer gets its
					// picture back, and the two animations swap roles so that alpha_book now runs
					// on img_gunduz.
					if(!buttonClickFlag){
						animationEndFlag=false;
						img_gunduz.setBackgroundDrawable(drawable_img_gunduz);
						img_gunduz.startAnimation(alpha_book);
						img_gece.startAnimation(alpha_book_two);
						alpha_book.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {	
							}  
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								imgFlag=true;
								img_gunduz.setVisibility(View.VISIBLE);
								img_gece.setVisibility(View.GONE);
								img_gece.setBackgroundDrawable(null);
								buttonClickFlag=true;
								backgroundIsDay=true;
								day_night_index=1;
								flag=false;
								animationEndFlag=true;
								ayet.setEnabled(true);
								surahi.setEnabled(true);
								ney.setEnabled(true);
								pencere.setEnabled(true);
								soru_btn.setEnabled(true);
								info_btn.setEnabled(true);
								day_night.setEnabled(true);
								sound_button.setEnabled(true);
								img_gece.setAnimation(null);
								img_gunduz.setAnimation(null);
								img_gece.clearAnimation();
								img_gunduz.clearAnimation();
							}
						});
					}
				}
			}
		});

	}
	/**
	 * Help button placement on 1280 x 800: left 1163, top 714, 71 x 57. On tablets below API 12 it
	 * moves to top 689 and becomes 58 x 42.
	 */
	public void soruButtonu(){
		soru_btn_layout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		soru_btn_layout.leftMargin=(int)(windows_width/1.1);
		soru_btn_layout.topMargin=(int)(windows_hegiht/1.15);
		soru_btn_layout.width=(getWindowManager().getDefaultDisplay().getWidth()/18);
		soru_btn_layout.height=getWindowManager().getDefaultDisplay().getHeight()/14;
		// This value replaces the topMargin assigned three lines above, so height/1.15 has no
		// effect.
		soru_btn_layout.topMargin=(int)(windows_hegiht/1.12);
		if(isTablet(getApplicationContext())){
			if(!(isApiPlatform(getApplicationContext()))){
				soru_btn_layout.topMargin=(int)(windows_hegiht/1.16);
				soru_btn_layout.width=(getWindowManager().getDefaultDisplay().getWidth()/22);
				soru_btn_layout.height=getWindowManager().getDefaultDisplay().getHeight()/19;
			}
		}
		soru_btn.setGravity(Gravity.RIGHT);
		soru_btn.setBackgroundResource(R.drawable.soru_button);
		soru_btn.setLayoutParams(soru_btn_layout);
		soru_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press reloads the overlay for the current day or night state and flips
				// flag. When flag is on, the overlay is shown and a new pulsing thread starts;
				// when off, the overlay is hidden.
				backgroundSoru ();
				flag=!flag;
				if(flag){
					image_soru.setVisibility(View.VISIBLE);
					ekranYansima();
				}else{
					image_soru.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Sound button placement on 1280 x 800: left 22, top 714, 71 x 61. On tablets below API 12 it
	 * moves to top 701 and becomes 58 x 44.
	 */
	public void sesButtonu(){
		RelativeLayout.LayoutParams  lay= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// The left margin is derived from the screen height, not the width.
		lay.leftMargin=windows_hegiht/35;
		lay.topMargin=(int)(windows_hegiht/1.12);
		lay.width=(getWindowManager().getDefaultDisplay().getWidth()/18);
		lay.height=getWindowManager().getDefaultDisplay().getHeight()/13;
		if(isTablet(getApplicationContext())){
			if(!(isApiPlatform(getApplicationContext()))){
				lay.topMargin=(int)(windows_hegiht/1.14);
				lay.width=(getWindowManager().getDefaultDisplay().getWidth()/22);
				lay.height=getWindowManager().getDefaultDisplay().getHeight()/18;
			}
		}
		sound_button.setGravity(Gravity.LEFT| Gravity.BOTTOM);
		sound_button.setLayoutParams(lay);
		sound_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final   Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(R.layout.corner_sound);
				dialog.setContentView(R.layout.sound_dialogbox);
				final  TextView sound_name = (TextView) dialog.findViewById(R.id.sound_name);
				final TextView sound_album= (TextView) dialog.findViewById(R.id.sound_album);
				LinearLayout ln= (LinearLayout) dialog.findViewById(R.id.sound_background);
				ln.setBackgroundResource(R.layout.corner_sound);
				sound_previous = (Button) dialog.findViewById(R.id.sound_previous);
				sound_next = (Button) dialog.findViewById(R.id.sound_next);
				sound_stop_play = (Button) dialog.findViewById(R.id.sound_stop_play);
				dialog.getWindow().setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams  layx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layx.topMargin=windows_hegiht/18;
				sound_stop_play.setLayoutParams(layx);

				layx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layx.rightMargin=windows_width/20;
				layx.topMargin=windows_hegiht/18;
				sound_previous.setLayoutParams(layx);

				layx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layx.leftMargin=windows_width/20;
				layx.topMargin=windows_hegiht/18;
				sound_next.setLayoutParams(layx);

				layx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layx.topMargin=windows_hegiht/16;
				layx.gravity=Gravity.CENTER;
				sound_name.setLayoutParams(layx);

				layx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layx.topMargin=windows_hegiht/18;
				layx.gravity=Gravity.CENTER;
				sound_album.setLayoutParams(layx);

				// setTextSize takes sp, and these are integer divisions. On an 800-pixel height
				// the album text is 17 sp and the title 18 sp, or 22 and 21 sp on tablets below
				// API 12.
				sound_album.setTextSize(windows_hegiht/46);
				sound_name.setTypeface(null, Typeface.BOLD);
				sound_name.setTextSize(windows_hegiht/44);

				if(isTablet(getApplicationContext())){
					if(!(isApiPlatform(getApplicationContext()))){
						sound_name.setTextSize(windows_hegiht/35);
						sound_album.setTextSize(windows_hegiht/38);

					}
				}
				// The dialog opens with the title and album of the item returned by
				// isStopPlayMusicName.
				final RSSItem rssit= mediaPlayerClass.isStopPlayMusicName();
				// 640 x 400 on 1280 x 800. Tablets below API 12 later get a third of the screen
				// instead, 426 x 266.
				dialog.getWindow().setLayout(windows_width/2 , windows_hegiht/2);
				sound_name.setText(rssit.getTitle());
				sound_album.setText(rssit.getAlbum());
				sound_album.setSelected(true);
				// The three control buttons are squares of height/10, which is 80 px on an
				// 800-pixel height, or height/15, 53 px, on tablets below API 12.
				sound_stop_play.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/10;
				sound_stop_play.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/10;
				sound_next.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/10;
				sound_next.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/10;
				sound_previous.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/10;
				sound_previous.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/10;
				if(isTablet(getApplicationContext())){
					if(!(isApiPlatform(getApplicationContext()))){
						sound_stop_play.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/15;
						sound_stop_play.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/15;
						sound_next.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/15;
						sound_next.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/15;
						sound_previous.getLayoutParams().width= getWindowManager().getDefaultDisplay().getHeight()/15;
						sound_previous.getLayoutParams().height= getWindowManager().getDefaultDisplay().getHeight()/15;
					}
				}
				// The play/stop icon is chosen from isPlay when the dialog opens and is swapped on
				// each toggle.
				if(mediaPlayerClass.isPlay()){
					sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
				}else{
					sound_stop_play.setBackgroundResource(R.drawable.play_btn);
				}
				sound_stop_play.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if( mediaPlayerClass.isPlay()){
							mediaPlayerClass.stopSong();
							RSSItem rssit= mediaPlayerClass.isStopPlayMusicName();
							sound_name.setText(rssit.getTitle());
							sound_album.setText(rssit.getAlbum());
							sound_stop_play.setBackgroundResource(R.drawable.play_btn);
						}else{
							mediaPlayerClass.playSong();
							RSSItem rssit=mediaPlayerClass.isStopPlayMusicName();
							sound_name.setText(rssit.getTitle());
							sound_album.setText(rssit.getAlbum());
							sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
						}
					}
				});
				// Next and previous set the stop icon without checking isPlay, and they show the
				// item the player returns.
				sound_next.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RSSItem rssit=mediaPlayerClass.nextSong();
						sound_name.setText(rssit.getTitle());
						sound_album.setText(rssit.getAlbum());
						sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
					}
				});
				sound_previous.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RSSItem rssit=  mediaPlayerClass.previousSong();
						sound_name.setText(rssit.getTitle());
						sound_album.setText(rssit.getAlbum());
						sound_stop_play.setBackgroundResource(R.drawable.stop_btn);
					}
				});
				if(isTablet(getApplicationContext())){
					if(!(isApiPlatform(getApplicationContext()))){
						dialog.getWindow().setLayout(windows_width/3 , windows_hegiht/3);
					}
				}
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}

	/**
	 * Info button placement on 1280 x 800: left 1066, top 714, 71 x 66. On tablets below API 12 it
	 * moves to top 701 and becomes 58 x 47.
	 */
	public void infoButtonu(){
		RelativeLayout.LayoutParams  lay= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.leftMargin=(int)(windows_width/1.2);
		lay.topMargin=(int)(windows_hegiht/1.12);
		lay.width=(windows_width/18);
		lay.height=(windows_hegiht/12);
		if(isTablet(getApplicationContext())){
			if(!(isApiPlatform(getApplicationContext()))){
				lay.topMargin=(int)(windows_hegiht/1.14);
				lay.width=(getWindowManager().getDefaultDisplay().getWidth()/22);
				lay.height=getWindowManager().getDefaultDisplay().getHeight()/17;

			}
		}
		info_btn.setGravity(Gravity.RIGHT);
		info_btn.setLayoutParams(lay);
		info_btn.setBackgroundResource(R.drawable.info_button);
		info_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dialog code as the surahi click, so changes to one have to be copied to the
				// other for both to stay alike.
				final  Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
				dialog.getWindow().setBackgroundDrawableResource(R.layout.corner_sound);
				dialog.setContentView(R.layout.info);
				store_btn= (Button) dialog.findViewById(R.id.store_btn);
				ikol_btn = (Button) dialog.findViewById(R.id.ikol_btn);
				language_btn = (Button) dialog.findViewById(R.id.language);
				background_info = (RelativeLayout) dialog.findViewById(R.id.background_info);
				if(chooselanguage.equals("TR")){
					background_info.setBackgroundResource(R.drawable.info_ekran_tr);
				}else{
					background_info.setBackgroundResource(R.drawable.info_ekran_en);
				}
				dlg_Layout_W= windows_width/2;
				dialog.getWindow().setLayout(dlg_Layout_W, (int)(windows_hegiht/1.1));
				RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay.leftMargin=(int)(windows_width/2.4);
				lay.topMargin=windows_hegiht/30;
				lay.width=windows_width/10;
				lay.height=windows_hegiht/10;
				language_btn.setLayoutParams(lay);
				language_btn.setBackgroundColor(Color.TRANSPARENT);
				language_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mainIntent = new Intent(getApplicationContext(),DilActivity.class);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						mediaPlayerClass.stopSong();
						coreClass.setIsLanguageChoose(1);
						fileHandler.writeLanguageSettings(getApplicationContext(),"empty");
						startActivity(mainIntent);
						finish();
					}
				});
				RelativeLayout.LayoutParams lay2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay2.leftMargin=(int)(windows_width/6.8);
				lay2.topMargin=(int)(windows_hegiht/1.4);
				lay2.width=windows_width/5;
				lay2.height=windows_hegiht/10;
				store_btn.setLayoutParams(lay2);
				store_btn.setBackgroundColor(Color.TRANSPARENT);
				store_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://play.google.com/store?hl=en"));
						startActivity(intent);
					}
				});
				RelativeLayout.LayoutParams lay3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lay3.leftMargin=windows_width/6;
				lay3.topMargin=(int)(windows_hegiht/1.2);
				lay3.width=windows_width/8;
				lay3.height=windows_hegiht/15;
				ikol_btn.setLayoutParams(lay3);
				ikol_btn.setBackgroundColor(Color.TRANSPARENT);
				ikol_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://vendor.example/"));
						startActivity(intent);
					}
				});
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
	}
	/**
	 * Starts the book zoom for buttonId, 1 to 6, as set with setId in onCreate. The controls are
	 * hidden, the books made unclickable and subScreenCode set to 5.
	 */
	public void notifyMainActivityOnClick(int buttonId){

		this.buttonId = buttonId;
		imageAnim.setVisibility(View.GONE);
		info_btn.setVisibility(View.GONE);
		soru_btn.setVisibility(View.GONE);
		sound_button.setVisibility(View.GONE);
		day_night.setVisibility(View.GONE);
		image_soru.setVisibility(View.GONE);
		// Only the book zoom-out end in onResume (subScreenCode == 5) sets these back to clickable.
		kitap1.setClickable(false);
		kitap2.setClickable(false);
		kitap3.setClickable(false);
		kitap4.setClickable(false);
		kitap5.setClickable(false);
		kitap6.setClickable(false);
		soru_btn.clearAnimation();
		ayet.setEnabled(false);
		pencere.setEnabled(false);
		surahi.setEnabled(false);
		ney.setEnabled(false);
		animationEndFlag=false;

		// Code 5 tells onStop to keep the music playing and tells onResume to play zoom_out_book
		// on return.
		subScreenCode = 5;
		if(imgFlag){
			img_gunduz.startAnimation(zoom_anim_book);
			img_gece.setBackgroundDrawable(null);
			// The listener is attached just after startAnimation but before the first frame draws,
			// so it still receives the start and end callbacks.
			zoom_anim_book.setAnimationListener(mainActivityListner);
			backgroundIsDay=true;
		}else{
			img_gece.startAnimation(zoom_anim_book);
			img_gunduz.setBackgroundDrawable(null);	
			zoom_anim_book.setAnimationListener(mainActivityListner);
			backgroundIsDay=false;
		}
	}
	/**
	 * Clears both layers' backgrounds before PdfActivity opens; onResume's book branch puts the
	 * visible one back.
	 */
	public void notifyMainActivityAnimationEnd(){
		img_gece.setBackgroundDrawable(null);
		img_gunduz.setBackgroundDrawable(null);
		// The CoreClass index is zero based: button 3 gives 2, and with language "TR" the file
		// name becomes book_TR_3.pdf. The name is also logged at error level.
		coreClass.setChoosenPdf(buttonId-1);
		String gelenPdfAdi = "book_"+chooselanguage+ "_" + buttonId + ".pdf" ;
		Log.e("path", gelenPdfAdi);
		Intent newActiv = new Intent(this , PdfActivity.class );
		newActiv.putExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME , gelenPdfAdi);
		startActivity(newActiv);
	}
	/**
	 * Parses the asset sarki.xml with a namespace-aware SAX reader, copies the parsed items into
	 * songList and hands the list to MediaPlayerClass. If the parser fails, the stack trace is
	 * printed and setSongList is skipped.
	 */
	public void mp3Parse(){
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			customXmlHandler = new CustomXmlHandler();
			xr.setContentHandler(customXmlHandler);
			InputStream sarki = getAssets().open("sarki.xml");
			xr.parse(new InputSource(sarki));
			sarki.close();
			// songList is not cleared first, so a second call would append every item again.
			for (RSSItem rssItem :customXmlHandler.getItems()) {
				songList.add(rssItem);
			}
			mediaPlayerClass.setSongList(songList);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Compares the current time with today's sunrise and sunset. Any time strictly after sunrise
	 * and up to and including sunset counts as day. Example with sunrise 06:40 and sunset 19:15:
	 * 06:40 is night, 06:41 is day, 19:15 is day and 19:16 is night.
	 */
	@SuppressWarnings("deprecation")
	public void calculateDayOrNight(){
		calculateTime();
		// Date.getHours and getMinutes give the local time in the default time zone, matching the
		// values calculateTime uses.
		if(hours> gundogumu.getHours() &&  hours<gunbatimi.getHours()){
			changeBackgroundWithDayTime(true);
		}else if(hours== gundogumu.getHours()){
			if(minuts>gundogumu.getMinutes()){
				changeBackgroundWithDayTime(true);
			}else{
				changeBackgroundWithDayTime( false);
			}
		}else if(hours==gunbatimi.getHours()){
			if(minuts>gunbatimi.getMinutes()){
				changeBackgroundWithDayTime(false);
			}else{
				changeBackgroundWithDayTime( true);
			}
		}else{
			changeBackgroundWithDayTime(false);
		} 
	}
	/**
	 * Reads the local hour and minute through java.sql.Time. The two values come from two separate
	 * clock reads.
	 */
	public void calculateTime( ){
		hours = new Time(System.currentTimeMillis()).getHours();
		minuts = new Time(System.currentTimeMillis()).getMinutes();

	}
	/**
	 * Does nothing when the requested state is already shown, as told by backgroundIsDay.
	 * Otherwise it hides the room objects, re-decodes both pictures, fades between the layers and,
	 * when alpha_book ends, restores the objects and updates the static state.
	 */
	public void changeBackgroundWithDayTime(boolean dayTime){
		if(dayTime){
			if(!backgroundIsDay){
				ayet.setVisibility(View.GONE);
				pencere.setVisibility(View.GONE);
				surahi.setVisibility(View.GONE);
				ney.setVisibility(View.GONE);
				day_night.setVisibility(View.GONE);
				// The day branch decodes at height/1.3 and width/1.3, while the night branch below
				// uses the full screen size.
				Bitmap  bitmap = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_day_2, (int)(windows_hegiht/1.3), (int)(windows_width/1.3));
				drawable_img_gunduz = new BitmapDrawable(bitmap);
				img_gunduz.setBackgroundDrawable(drawable_img_gunduz);	
				Bitmap bitmap2 = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_night_2, (int)(windows_hegiht/1.3), (int)(windows_width/1.3));
				drawable_img_gece = new BitmapDrawable(bitmap2);
				img_gece.setBackgroundDrawable(drawable_img_gece);
				img_gunduz.startAnimation(alpha_book);
				img_gece.startAnimation(alpha_book_two);
				alpha_book.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						imgFlag=true;
						img_gunduz.setVisibility(View.VISIBLE);
						img_gece.setVisibility(View.GONE);
						img_gece.setBackgroundDrawable(null);
						buttonClickFlag=true;
						backgroundIsDay=true;
						day_night_index=1;
						day_night.setClickable(true);
						animationEndFlag=true;
						day_night.setVisibility(View.VISIBLE);
						animationEndFlag=true;
						ayet.setClickable(true);
						pencere.setClickable(true);
						surahi.setClickable(true);
						ney.setClickable(true);
						img_gece.clearAnimation();
						img_gunduz.clearAnimation();
						ayet.setVisibility(View.VISIBLE);
						pencere.setVisibility(View.VISIBLE);
						surahi.setVisibility(View.VISIBLE);
						ney.setVisibility(View.VISIBLE);
					}
				});
			}
		}else if(backgroundIsDay){
			ayet.setVisibility(View.GONE);
			pencere.setVisibility(View.GONE);
			surahi.setVisibility(View.GONE);
			ney.setVisibility(View.GONE);
			day_night.setVisibility(View.GONE);
			// Full-size requests: on 1280 x 800 the arguments are 800 and 1280.
			Bitmap  bitmap = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_day_2, windows_hegiht, windows_width);
			drawable_img_gunduz = new BitmapDrawable(bitmap);
			img_gunduz.setBackgroundDrawable(drawable_img_gunduz);	
			Bitmap bitmap2 = bitmapclass.decodeSampledBitmapFromResource(getResources(),R.drawable.room_night_2, windows_hegiht, windows_width);
			drawable_img_gece = new BitmapDrawable(bitmap2);
			img_gece.setBackgroundDrawable(drawable_img_gece);
			img_gece.startAnimation(alpha_book);
			img_gunduz.startAnimation(alpha_book_two);
			alpha_book.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					backgroundIsDay=false;
					imgFlag=false;
					img_gunduz.setVisibility(View.GONE);
					img_gece.setVisibility(View.VISIBLE);
					img_gunduz.setBackgroundDrawable(null);
					buttonClickFlag=false;
					day_night_index=2;
					day_night.setClickable(true);
					day_night.setVisibility(View.VISIBLE);
					animationEndFlag=true;
					ayet.setClickable(true);
					pencere.setClickable(true);
					surahi.setClickable(true);
					ney.setClickable(true);
					img_gece.clearAnimation();
					img_gunduz.clearAnimation();
					pencere.setVisibility(View.VISIBLE);
					surahi.setVisibility(View.VISIBLE);
					ney.setVisibility(View.VISIBLE);
					ayet.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();	
		// subScreenCode is non-zero only between starting a sub-screen zoom and the matching zoom-out in
		// onResume. Music therefore keeps playing into Ayet, Pencere, Ney_window and the PDF
		// screen, and stops here only when this activity stops for any other reason.
		if(subScreenCode==0){
			mediaPlayerClass.stopSong();
		}
		// onResume sets the home-click state to 2; this sets it back to 1.
		coreClass.setIsStopHomeClick(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the pulsing thread, which would otherwise outlive the activity.
		flag=false;
	}

	/**
	 * Posted from onCreate to the flame image view, so it runs on the main thread after layout.
	 */
	class Starter implements Runnable {
		@Override
		public void run() {
			animation.start();
		}
	}
	/**
	 * Returns true on API 12 (HONEYCOMB_MR1) and newer. In the layout code, a tablet for which
	 * this returns false is one running API 11 or older.
	 */
	public boolean isApiPlatform(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ) {
			return true;
		} else {
			return false;
		}
	} 
	/**
	 * Enables or disables all six books together. The parameter is a boxed Boolean, so passing
	 * null would throw when it is unboxed.
	 */
	public void bookClick(Boolean bookClick){
		if(bookClick){
			kitap1.setEnabled(true);
			kitap2.setEnabled(true);
			kitap3.setEnabled(true);
			kitap4.setEnabled(true);
			kitap5.setEnabled(true);
			kitap6.setEnabled(true);
		}else{
			kitap1.setEnabled(false);
			kitap2.setEnabled(false);
			kitap3.setEnabled(false);
			kitap4.setEnabled(false);
			kitap5.setEnabled(false);
			kitap6.setEnabled(false);
		}
	}
	/**
	 * Hides the flame and the info, sound and help buttons while the splash plays, and shows them
	 * again afterwards. The parameter hides the pulse field of the same name, so the pulse is not
	 * affected. image_soru is shown at the end but is not hidden at the start.
	 */
	public void splashScreenControl(Boolean flag){
		if(flag){
			imageAnim.setVisibility(View.GONE);
			info_btn.setVisibility(View.GONE);
			sound_button.setVisibility(View.GONE);
			soru_btn.setVisibility(View.GONE);
		}else{
			image_soru.setVisibility(View.VISIBLE);
			imageAnim.setVisibility(View.VISIBLE);
			info_btn.setVisibility(View.VISIBLE);
			sound_button.setVisibility(View.VISIBLE);
			soru_btn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Enables or disables the books, the help button and the four room objects together while a
	 * splash runs. The info, sound and day/night buttons are left as they are.
	 */
	public void splashScreenFinshButtonClick(Boolean flag){
		kitap1.setEnabled(flag);
		kitap2.setEnabled(flag);
		kitap3.setEnabled(flag);
		kitap4.setEnabled(flag);
		kitap5.setEnabled(flag);
		kitap6.setEnabled(flag);
		soru_btn.setEnabled(flag);
		ayet.setEnabled(flag);
		ney.setEnabled(flag);
		surahi.setEnabled(flag);
		pencere.setEnabled(flag);
	}
}
