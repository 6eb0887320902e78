/*
 * Exercises MainActivity, the room, under Robolectric, opening it through AppFlow.room with a
 * language and working its views by id. The tests cover the day and night crossfade and the static
 * day_night_index it leaves for rooms opened later. They cover the guide overlay pulsed by a
 * thread class of MainActivity's own, the surahi and info dialogs that open a store link or go
 * back to DilActivity, and the music dialog stepping through twelve titles of the shared
 * MediaPlayerClass. They also cover the back-key exit question in Turkish or English, and the
 * choice of day or night from the sun at a last known location. Several tests call playSong first,
 * since a room opened directly plays no music.
 */
package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.click;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.room;
import static com.galderia.mobile.mesnevi.AppFlow.savedLanguage;
import static com.galderia.mobile.mesnevi.AppFlow.startedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galderia.sunrise.SunriseSunsetCalculation;
import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.MediaPlayerClass;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
	}

	private static MediaPlayerClass music() {
		return MediaPlayerClass.getInstance(app());
	}

	@Test
	public void theDayNightButtonCrossfadesToNightAndBackUnderTheFlame() {
		MainActivity room = room("TR").get();
		// The view img carries a 27-frame AnimationDrawable.
		assertEquals(27, ((AnimationDrawable) room.findViewById(R.id.img).getBackground()).getNumberOfFrames());
		// Without location permission the language still reaches CoreClass (IndexPdf reads it there).
		assertEquals("TR", CoreClass.getInstance().getChooselanguage());

		View day = room.findViewById(R.id.img_gunduz);
		View night = room.findViewById(R.id.img_gece);

		// One click, given 1500 ms for the crossfade, leaves img_gece shown, img_gunduz gone and
		// day_night_index at 2; 1 is the day value.
		click(room, R.id.day_night);
		idle(1500);
		assertEquals(View.VISIBLE, night.getVisibility());
		assertNotNull(night.getBackground());
		assertEquals(View.GONE, day.getVisibility());
		assertEquals(2, MainActivity.day_night_index);

		// A room opened later in the process shows the night it was left in.
		MainActivity later = room("TR").get();
		assertEquals(View.GONE, later.findViewById(R.id.img_gunduz).getVisibility());
		assertEquals(R.drawable.room_night_2, createdFrom(later.findViewById(R.id.img_gece)));

		click(room, R.id.day_night);
		idle(1500);
		assertEquals(View.VISIBLE, day.getVisibility());
		assertNotNull(day.getBackground());
		assertEquals(View.GONE, night.getVisibility());
		assertEquals(1, MainActivity.day_night_index);
	}

	@Test
	public void theGuideButtonPulsesTheGuideOverlayOnAndOff() throws Exception {
		ActivityController<MainActivity> opened = room("TR");
		MainActivity room = opened.get();
		View guide = room.findViewById(R.id.img_soru);

		// The first click shows img_soru at once and starts the pulse thread.
		click(room, R.id.soru_btn);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The pulse runs on a thread of its own, a step every 300 ms of real time.
		Thread.sleep(700);
		idle(50);
		Drawable shown = guide.getBackground();
		// By day the guide shows room_klavuz_gunduz, and the pulse has brought its alpha above
		// zero.
		assertEquals(R.drawable.room_klavuz_gunduz, shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromResId());
		assertTrue(shown.getAlpha() > 0);

		// A second click hides the guide, and after 400 ms, more than one step, no MainActivity
		// thread is left alive.
		click(room, R.id.soru_btn);
		assertEquals(View.GONE, guide.getVisibility());
		Thread.sleep(400);
		assertEquals(0, pulses());

		// Off and on again within a step: one pulse runs, and it ends with the room.
		click(room, R.id.soru_btn);
		click(room, R.id.soru_btn);
		click(room, R.id.soru_btn);
		Thread.sleep(400);
		assertEquals(1, pulses());
		opened.pause().stop().destroy();
		Thread.sleep(400);
		assertEquals(0, pulses());
	}

	/**
	 * Counts live threads whose class is nested in MainActivity, such as an anonymous Thread
	 * subclass declared in it. A plain Thread given a Runnable has no enclosing class and is not
	 * counted.
	 */
	private static int pulses() {
		int running = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == MainActivity.class && thread.isAlive()) {
				running++;
			}
		}
		return running;
	}

	private static int createdFrom(View view) {
		// Robolectric records the resource id a bitmap was decoded from; a background that is not
		// a BitmapDrawable fails the cast.
		return shadowOf(((BitmapDrawable) view.getBackground()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void theInfoDialogOfTheRoomAndTheSurahiLinksTheStoreAndChangesTheLanguage() {
		// Music is started first so that the info dialog's language button can be seen to stop it.
		music().playSong();
		MainActivity room = room("TR").get();

		click(room, R.id.surahi);
		ShadowDialog.getLatestDialog().findViewById(R.id.store_btn).performClick();
		// The store button of the surahi dialog starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(room).getNextStartedActivity().getAction());

		click(room, R.id.info_btn);
		Dialog info = ShadowDialog.getLatestDialog();
		// The language button sets the saved language back to "empty", stops the music, finishes
		// the room and starts DilActivity.
		info.findViewById(R.id.language).performClick();
		assertEquals("empty", savedLanguage());
		assertFalse(music().isPlay());
		assertTrue(room.isFinishing());
		startedFrom(room, DilActivity.class);
	}

	@Test
	public void theMusicDialogShowsTheTrackAndStepsThroughTheTwelveTitles() {
		// The splash starts the music before the room opens.
		music().playSong();
		MainActivity room = room("TR").get();

		click(room, R.id.sound_button);
		Dialog sound = ShadowDialog.getLatestDialog();
		TextView name = sound.findViewById(R.id.sound_name);
		TextView album = sound.findViewById(R.id.sound_album);
		// The dialog opens on the playing track, Ezgi 1 of Albüm A.
		assertEquals("Ezgi 1", name.getText().toString());
		assertEquals("Albüm A", album.getText().toString());

		sound.findViewById(R.id.sound_next).performClick();
		assertEquals("Ezgi 2", name.getText().toString());
		assertEquals("Albüm B", album.getText().toString());
		sound.findViewById(R.id.sound_previous).performClick();
		assertEquals("Ezgi 1", name.getText().toString());
		// Previous from the first of the twelve titles wraps round to Ezgi 12.
		sound.findViewById(R.id.sound_previous).performClick();
		assertEquals("Ezgi 12", name.getText().toString());

		assertTrue(music().isPlay());
		sound.findViewById(R.id.sound_stop_play).performClick();
		assertFalse(music().isPlay());
		// The player held after the stop is in END once play is pressed again, yet music plays, so
		// playing goes on with another MediaPlayer, still on Ezgi 12.
		MediaPlayer stopped = music().getMediaPlayer();
		sound.findViewById(R.id.sound_stop_play).performClick();
		assertTrue(music().isPlay());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertEquals("Ezgi 12", name.getText().toString());
	}

	@Test
	public void backAsksBeforeLeavingInTurkishOrEnglish() {
		music().playSong();
		MainActivity room = room("TR").get();
		room.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(exit).getMessage().toString().contains("çıkmak istediğinizden"));
		assertEquals("Evet", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Yes stops the music and moves the task to the back.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		assertFalse(music().isPlay());
		assertTrue(shadowOf(room).isTaskMovedToBack());

		// An English room asks the same question with English text and a Yes button.
		room("EN").get().onBackPressed();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(exit).getMessage().toString().contains("leave Mathnawi"));
		assertEquals("Yes", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	// The room reads the hour through System.currentTimeMillis(), which the host's clock answers
	// only in classes it instruments.
	@Config(instrumentedPackages = "com.galderia.mobile.mesnevi.MainActivity")
	@Test
	public void theRoomShowsNightBeforeSunriseAndAfterTheCivilSunsetAtTheLastKnownLocation() throws Exception {
		// The default zone is set to Istanbul so that the calendar's date and hours match Konya,
		// and the finally block puts back the zone the other tests had.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
		try {
			// The permission and a last known GPS fix at 37.87 N and 32.48 E let the room place
			// the sun.
			shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			// Konya.
			Location konya = new Location(LocationManager.GPS_PROVIDER);
			konya.setLatitude(37.87);
			konya.setLongitude(32.48);
			LocationManager locations = app().getSystemService(LocationManager.class);
			shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, konya);

			// The room takes the date from the JVM's calendar and the hour from the host's clock.
			Calendar today = Calendar.getInstance();
			// The constructor takes day, month and year, then longitude before latitude. The
			// official sunrise and the civil sunset are worked out here as the times the room is
			// expected to use.
			SunriseSunsetCalculation sun = new SunriseSunsetCalculation(today.get(Calendar.DAY_OF_MONTH),
					today.get(Calendar.MONTH), today.get(Calendar.YEAR), 32.48, 37.87);
			sun.calculateOfficialSunriseSunset();
			sun.calculateCivilSunriseSunset();
			long sunrise = sun.getOfficialSunrise().getTime();
			long sunset = sun.getCivilSunset().getTime();
			// A quarter hour, 900000 ms.
			long quarter = 15 * 60 * 1000;

			// Night, day, day and night in turn: 15 minutes before sunrise, after sunrise, before
			// the civil sunset and after it.
			long[] times = {sunrise - quarter, sunrise + quarter, sunset - quarter, sunset + quarter};
			for (int k = 0; k < times.length; k++) {
				// Each opening starts from freshProcess. setCurrentTimeMillis reports whether the
				// clock was set, and every time used here only rises, with sunrise + 5 min set
				// between k 0 and k 1.
				AppFlow.freshProcess();
				assertTrue(SystemClock.setCurrentTimeMillis(times[k]));
				ActivityController<MainActivity> opened = room("TR");
				MainActivity room = opened.get();
				// k 0 and k 3 expect index 2 with room_night_2, and k 1 and k 2 expect index 1
				// with room_day_2.
				boolean night = k == 0 || k == 3;
				assertEquals(night ? 2 : 1, MainActivity.day_night_index);
				View shown = room.findViewById(night ? R.id.img_gece : R.id.img_gunduz);
				assertEquals(View.VISIBLE, shown.getVisibility());
				assertEquals("opening " + k, night ? R.drawable.room_night_2 : R.drawable.room_day_2,
						createdFrom(shown));
				if (k == 0) {
					// Left at night and opened again after sunrise: the day comes back, and the day's guide with it.
					room.onBackPressed();
					ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					idle(50);
					opened.pause().stop();
					assertTrue(SystemClock.setCurrentTimeMillis(sunrise + quarter / 3));
					opened.restart().resume();
					idle(1500);
					assertEquals(1, MainActivity.day_night_index);
					click(room, R.id.soru_btn);
					Thread.sleep(400);
					idle(50);
					// The guide then shows the day image.
					assertEquals(R.drawable.room_klavuz_gunduz, createdFrom(room.findViewById(R.id.img_soru)));
					// A second click stops the pulse before the next opening.
					click(room, R.id.soru_btn);
				}
			}
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
