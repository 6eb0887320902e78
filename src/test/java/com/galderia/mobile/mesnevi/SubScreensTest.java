/*
 * Checks the three screens the room zooms into: Ayet, Pencere and Ney_window. openFrom clicks the
 * room view, lets the zoom run, pauses the room, builds the started screen and then stops the
 * room. comeBack replays the return in the system's order. CoreClass is shared by both sides: it
 * holds a screenshot while a sub-screen is open, and leaving clears it along with intentOpen.
 * assertPlaysThenEnables then checks that the room runs the named zoom-out animation on img_gunduz
 * with its objects disabled, and that after 1200 ms they are enabled and the info and guide
 * buttons shown.
 */
package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.click;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.room;
import static com.galderia.mobile.mesnevi.AppFlow.startedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galderia.pagingscroller.HorizontalPager;
import com.galderia.pagingscroller.HorizontalPagerTest;
import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.MediaPlayerClass;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The room's sub-screens: sayings (ayet), window (pencere) and playlist (ney), each zoomed into and back out of. */
@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

	private static CoreClass core() {
		return CoreClass.getInstance();
	}

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
	}

	@Test
	public void sayingsZoomInShowTheLanguagesSayingsOnSwipedPagesAndBackZoomsOut() throws Exception {
		ActivityController<MainActivity> room = room("TR");
		ActivityController<Ayet> sayings = openFrom(room, R.id.ayet, Ayet.class);
		// A screenshot is in CoreClass by the time the sub-screen is open.
		assertNotNull(core().getScreenShot());

		HorizontalPager pager = sayings.get().findViewById(R.id.horizontalPagerMevlanaSozleri);
		Set<String> turkish = sayings("TR");
		assertTrue(turkish.contains(pageText(pager, 0, 0)));
		assertTrue(pageText(pager, 0, 2).startsWith("Cilt: "));

		int width = pager.getWidth();
		assertTrue(width > 0);
		// Four swipes, each from 9/10 to 1/10 of the width, move four pages; a 480 px pager would
		// end at scrollX 1920.
		for (int page = 1; page <= 4; page++) {
			HorizontalPagerTest.swipe(pager, width * 9 / 10, width / 10, 40);
		}
		// Only pages 0 to 2 exist at the start: the pager reaches page 4 because the pages after them are built as it moves.
		assertEquals(4 * width, pager.getScrollX());
		assertTrue(turkish.contains(pageText(pager, 4, 0)));
		assertTrue(turkish.contains(pageText(pager, 5, 0)));

		// Back runs the zoom for 800 ms, and the screen then finishes with the screenshot and
		// intentOpen cleared.
		sayings.get().onBackPressed();
		idle(800);
		assertTrue(sayings.get().isFinishing());
		assertNull(core().getScreenShot());
		assertFalse(core().isIntentOpen());

		comeBack(room, sayings);
		assertPlaysThenEnables(room, "zoom_out_ayet");
	}

	@Test
	public void sayingsOfEnglishCarryVolumeLabelsAndTacReadsTheTurkishFile() throws Exception {
		Ayet english = openFrom(room("EN"), R.id.ayet, Ayet.class).get();
		HorizontalPager pager = english.findViewById(R.id.horizontalPagerMevlanaSozleri);
		assertTrue(sayings("EN").contains(pageText(pager, 0, 0)));
		// English pages carry the label Volume:.
		assertTrue(pageText(pager, 0, 2).startsWith("Volume: "));

		// After a new process, TAC reads the Turkish sayings file and shows the Turkish label.
		AppFlow.freshProcess();
		Ayet tac = openFrom(room("TAC"), R.id.ayet, Ayet.class).get();
		pager = tac.findViewById(R.id.horizontalPagerMevlanaSozleri);
		assertTrue(sayings("TR").contains(pageText(pager, 0, 0)));
		assertTrue(pageText(pager, 0, 2).startsWith("Cilt: "));
	}

	@Test
	public void windowShowsTheZoomedRoomAndATapZoomsBackOut() throws Exception {
		ActivityController<MainActivity> room = room("TR");
		ActivityController<Pencere> window = openFrom(room, R.id.pencere, Pencere.class);
		Drawable zoomed = core().getScreenShot();
		assertNotNull(zoomed);
		View shown = ((ViewGroup) window.get().findViewById(android.R.id.content)).getChildAt(0);
		// assertSame requires the window's first content child to show the very screenshot object,
		// not a copy.
		assertSame(zoomed, shown.getBackground());

		// One tap finishes the window and leaves CoreClass with intentOpen false, isonResumeOpen
		// true and no screenshot.
		shown.performClick();
		assertTrue(window.get().isFinishing());
		assertFalse(core().isIntentOpen());
		assertTrue(core().isIsonResumeOpen());
		assertNull(core().getScreenShot());

		comeBack(room, window);
		assertPlaysThenEnables(room, "zoom_out_pencere");
	}

	@Test
	public void playlistListsTheSongsATapPlaysOneAndATapOutsideZoomsBackOut() throws Exception {
		ActivityController<MainActivity> room = room("TR");
		MediaPlayerClass player = MediaPlayerClass.getInstance(app());
		// Music plays before the playlist opens, so a pick can be seen to switch tracks.
		player.playSong();
		ActivityController<Ney_window> playlist = openFrom(room, R.id.ney, Ney_window.class);

		ListView list = playlist.get().findViewById(R.id.listele);
		assertEquals(12, list.getAdapter().getCount());
		// getView builds row 0 directly from the adapter, without the list's own layout.
		View firstRow = list.getAdapter().getView(0, null, list);
		assertEquals("Ezgi 1", ((TextView) firstRow.findViewById(R.id.song_name)).getText().toString());

		// Row 4 is the fifth song, Ezgi 5, and it plays.
		shadowOf(list).performItemClick(4);
		assertEquals("Ezgi 5", player.isStopPlayMusicName().getTitle());
		assertTrue(player.isPlay());

		// A tap on background_img_ney, outside the list, closes the playlist.
		click(playlist.get(), R.id.background_img_ney);
		assertTrue(playlist.get().isFinishing());

		comeBack(room, playlist);
		assertPlaysThenEnables(room, "zoom_out_ney");
		// The pick outlives the playlist, so the room's music dialog names Ezgi 5.
		assertTrue(player.isPlay());
		click(room.get(), R.id.sound_button);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.sound_name);
		assertEquals("Ezgi 5", title.getText().toString());
	}

	/** Clicks a room object, lets the zoom play, and opens the screen it started as the system would. */
	private static <T extends Activity> ActivityController<T> openFrom(ActivityController<MainActivity> room, int id,
			Class<T> type) {
		click(room.get(), id);
		idle(1500);
		// The room is paused before the screen is built and stopped after it, as when one activity
		// covers another.
		room.pause();
		ActivityController<T> screen = startedFrom(room.get(), type);
		room.stop();
		return screen;
	}

	/** The system's order on the way back: the sub-screen pauses, the room comes back, then the sub-screen stops. */
	private static void comeBack(ActivityController<MainActivity> room, ActivityController<? extends Activity> screen) {
		screen.pause();
		room.restart().start().resume();
		screen.stop().destroy();
	}

	private static void assertPlaysThenEnables(ActivityController<MainActivity> room, String zoomOut) throws Exception {
		MainActivity activity = room.get();
		// The zoom-out animation is a private field of MainActivity named by zoomOut and read by
		// reflection; it must be the very animation on img_gunduz.
		Field field = MainActivity.class.getDeclaredField(zoomOut);
		field.setAccessible(true);
		assertSame(field.get(activity), activity.findViewById(R.id.img_gunduz).getAnimation());
		// Just after the return, ayet is still disabled, and 1200 ms later all four objects are
		// enabled.
		assertFalse(activity.findViewById(R.id.ayet).isEnabled());
		idle(1200);
		for (int id : new int[] {R.id.ayet, R.id.pencere, R.id.ney, R.id.surahi}) {
			assertTrue(activity.findViewById(id).isEnabled());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.info_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.soru_btn).getVisibility());
	}

	/** The sayings of assets/sozler_LANG.xml. */
	private static Set<String> sayings(String language) throws Exception {
		Set<String> sayings = new HashSet<String>();
		try (InputStream in = app().getAssets().open("sozler_" + language + ".xml")) {
			// Takes each <soz> body with a reluctant match; since . does not match line breaks,
			// only sayings written within one line are gathered.
			Matcher soz = Pattern.compile("<soz>(.*?)</soz>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			while (soz.find()) {
				sayings.add(soz.group(1));
			}
		}
		// More than five sayings must be found, or the file is taken as unread.
		assertTrue(sayings.size() > 5);
		return sayings;
	}

	private static String pageText(HorizontalPager pager, int page, int line) {
		// page picks the pager child and line the child within it; both must exist and the line
		// must be a TextView.
		return ((TextView) ((ViewGroup) pager.getChildAt(page)).getChildAt(line)).getText().toString();
	}

}
