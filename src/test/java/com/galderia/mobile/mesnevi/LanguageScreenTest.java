/*
 * Drives DilActivity, the first screen, under Robolectric. Each test builds it, answers its
 * location-permission request with a refusal, and clicks a language button found by the Language
 * tag it carries. The first-start test follows TR through the saved choice, six endNotes files in
 * the files directory, the splash's two status texts, and then the room with music playing. Other
 * tests check that a language not yet made leaves the screen in place with "empty" saved, and that
 * a saved language with granted permission goes straight to MainActivity. ReaderTest reuses
 * chooseLanguage to write the end notes.
 */
package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.savedLanguage;
import static com.galderia.mobile.mesnevi.AppFlow.startedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansato.mesnevi.Language;
import com.lansato.mesnevi.MediaPlayerClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageScreenTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
	}

	/** The launcher screen on a first start. */
	static DilActivity launch() {
		// setup() runs create, start, resume and visible, and by then DilActivity has started the
		// permission request that refusePermission checks and answers.
		return refusePermission(Robolectric.buildActivity(DilActivity.class).setup().get());
	}

	/** The system's permission question, answered with a refusal. */
	static DilActivity refusePermission(DilActivity dil) {
		// Robolectric records the permission request as a started activity with this action.
		// Reading it takes it off the started queue, so the next getNextStartedActivity sees what
		// the language click starts.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(dil).getNextStartedActivity().getAction());
		// Request code 1 and a denial of fine location are handed back as the system would hand
		// them, so the tests below go on with no location.
		dil.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
				new int[] {PackageManager.PERMISSION_DENIED});
		return dil;
	}

	/**
	 * Walks each row of lang_linear_layout and each button within it, and returns the first button
	 * whose Language tag has the given name. Every child is cast to Button and every tag to
	 * Language, so a child of another kind ends the test with a ClassCastException; no match fails
	 * with an AssertionError.
	 */
	static Button languageButton(DilActivity dil, String name) {
		LinearLayout rows = dil.findViewById(R.id.lang_linear_layout);
		for (int row = 0; row < rows.getChildCount(); row++) {
			ViewGroup buttons = (ViewGroup) rows.getChildAt(row);
			for (int k = 0; k < buttons.getChildCount(); k++) {
				Button button = (Button) buttons.getChildAt(k);
				if (((Language) button.getTag()).getName().equals(name)) {
					return button;
				}
			}
		}
		throw new AssertionError("no button for " + name);
	}

	/** TR or EN from the language screen: saved, end notes copied, fade, then the splash. */
	static ImageSliderShow chooseLanguage(String name) {
		DilActivity dil = launch();
		languageButton(dil, name).performClick();
		// The fade before the splash runs on looper time, so 1500 ms is idled before the started
		// activity is looked for.
		idle(1500);
		return startedFrom(dil, ImageSliderShow.class).get();
	}

	@Test
	public void firstStartShowsTwentyLanguagesTheDevicesFirstAndTurkishLeadsThroughTheSplashToTheRoom() {
		DilActivity dil = launch();
		LinearLayout rows = dil.findViewById(R.id.lang_linear_layout);
		assertEquals(10, rows.getChildCount());
		// The host's language is English, so EN comes first.
		assertEquals("EN", ((Language) ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getTag()).getName());

		languageButton(dil, "TR").performClick();
		idle(1500);
		// Any missing endNotes file fails here, since File.length() is 0 both for a missing file
		// and an empty one.
		assertEquals("TR", savedLanguage());
		for (int n = 1; n <= 6; n++) {
			assertTrue(new File(app().getFilesDir(), "endNotes_" + n + ".pdf").length() > 0);
		}

		// The splash intent is taken by hand, not through startedFrom, so that a TextWatcher can
		// be added after create and before the splash is shown.
		Intent toSplash = shadowOf(dil).getNextStartedActivity();
		assertEquals(ImageSliderShow.class.getName(), toSplash.getComponent().getClassName());
		ActivityController<ImageSliderShow> splashController = Robolectric.buildActivity(ImageSliderShow.class, toSplash).create();
		final List<String> shown = new ArrayList<String>();
		((TextView) splashController.get().findViewById(R.id.txtstatus)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				// Only non-empty texts are kept, so a cleared status between words adds no entry.
				if (s.length() > 0) {
					shown.add(s.toString());
				}
			}
		});
		// Being shown runs the splash's fades to their end on this host.
		ImageSliderShow splash = splashController.start().postCreate(null).resume().visible().get();
		// Exactly two texts, in this order; a third or a missing one fails the list comparison.
		assertEquals(Arrays.asList("SUNAR", "MESNEV\u0130"), shown);

		MainActivity room = startedFrom(splash, MainActivity.class).get();
		// The splash leaves the shared MediaPlayerClass playing and the room's img_gunduz with a
		// background.
		assertTrue(MediaPlayerClass.getInstance(app()).isPlay());
		assertNotNull(room.findViewById(R.id.img_gunduz).getBackground());
	}

	@Test
	public void aLanguageNotYetMadeShowsItsAlertAndStays() {
		DilActivity dil = launch();
		languageButton(dil, "IT").performClick();
		// The alert is read right after the click, before any looper time passes.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().contains("has not yet been made"));
		// 1500 ms is as long as TR needed to start the splash, yet nothing is started, the screen
		// is not finishing and the saved language is still "empty".
		idle(1500);
		assertNull(shadowOf(dil).getNextStartedActivity());
		assertFalse(dil.isFinishing());
		assertEquals("empty", savedLanguage());
	}

	@Test
	public void aLaterStartGoesStraightToTheRoom() {
		// With EN saved and the permission granted before the build, the first thing DilActivity
		// starts is expected to be MainActivity; the controller startedFrom returns is not used.
		AppFlow.saveLanguage("EN");
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		DilActivity dil = Robolectric.buildActivity(DilActivity.class).setup().get();
		startedFrom(dil, MainActivity.class);
	}
}
