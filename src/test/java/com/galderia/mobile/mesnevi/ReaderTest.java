/*
 * Follows PdfActivity, the reader, from the room's shelf under ReaderTestRunner. openBook clicks a
 * shelf view by its int id, plays the zoom, builds the started reader and waits until its page
 * label shows the wanted number. The reader's RelativeLayout holds the page label and the page
 * image, and the FrameLayout around it holds the slider as its second child. The tests cover a
 * page turned by dragging, a book reopened at the page it was left on, the slider and the IndexPdf
 * search, the music menu item, the icon menu opening end notes, and a missing book closing the
 * reader with a toast.
 */
package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.find;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.room;
import static com.galderia.mobile.mesnevi.AppFlow.startedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.view.menu.IconMenuView;

import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.MediaPlayerClass;

import net.sf.andpdf.pdfviewer.PdfViewerActivityNonCurl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ReaderTestRunner loads the com.sun.pdfview renderer inside the Robolectric sandbox, where the
 * reader can draw pages with it.
 */
@RunWith(ReaderTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
	}

	/** A shelf book clicked and its zoom played: the reader the room starts, its first render shown. */
	private static ActivityController<PdfActivity> openBook(MainActivity room, int book, String page) {
		// Shelf books are looked up by plain int ids (3 in these tests), and the 1000 ms idle lets
		// the zoom end before the started reader is built.
		room.findViewById(book).performClick();
		idle(1000);
		ActivityController<PdfActivity> reader = startedFrom(room, PdfActivity.class);
		waitForPage(reader.get(), page);
		return reader;
	}

	private static RelativeLayout imageShower(Activity reader) {
		// The RelativeLayout find returns from the content view is the one searched by pageNumber
		// and page for the label and the image.
		return find(reader.findViewById(android.R.id.content), RelativeLayout.class);
	}

	private static String pageNumber(Activity reader) {
		return find(imageShower(reader), TextView.class).getText().toString();
	}

	private static Bitmap page(Activity reader) {
		// The page image must hold a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) find(imageShower(reader), ImageView.class).getDrawable()).getBitmap();
	}

	/** Rendering runs on its own thread and posts the page to the main looper. */
	private static void waitForPage(Activity reader, String number) {
		// Polls in 50 ms rounds: a real sleep lets the render thread work, then idle(50) runs what
		// it posted to the main looper. The 20000 ms cap counts only these sleeps, so a page that
		// never appears fails after 400 rounds with the label last seen. For example, a page shown
		// after three rounds has cost 150 ms of sleep and 150 ms of looper time.
		for (int waited = 0; !number.equals(pageNumber(reader)); waited += 50) {
			assertTrue("page " + number + " not shown, still " + pageNumber(reader), waited < 20000);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure rather than a silent return.
				throw new AssertionError(e);
			}
			idle(50);
		}
	}

	/** A finger drawn from x0 to x1 within 80 ms, as one gesture on the view. */
	private static void drag(View view, float x0, float x1, float y) {
		// One DOWN at x0, then three MOVEs and an UP at 20 ms steps, each a quarter of the way
		// further and 2 px lower. drag(view, 400, 50, 150) sends x 400, 312.5, 225, 137.5 and 50
		// with y 150, 152, 154, 156 and 158, and the UP lands at down + 80 ms.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, step < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x0 + (x1 - x0) * step / 4, y + step * 2, 0));
		}
	}

	@Test
	public void aBookOpensFromTheShelfTurnsAPageAndReopensWhereItWasLeft() {
		ActivityController<MainActivity> roomController = room("TR");
		MainActivity room = roomController.get();
		ActivityController<PdfActivity> readerController = openBook(room, 3, "1");
		PdfActivity reader = readerController.get();
		assertEquals("book_TR_3.pdf", reader.getIntent().getStringExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME));
		// The room is paused and stopped as it would be once the reader covers it, so that its
		// later restart is a real return.
		roomController.pause().stop();
		// A copy keeps page 1's pixels for the comparison, whatever the reader later does with its
		// own bitmap.
		Bitmap first = page(reader).copy(Bitmap.Config.ARGB_8888, false);

		// A right-to-left drag across the page turns forward to page 2.
		drag(imageShower(reader), 400, 50, 150);
		waitForPage(reader, "2");
		assertFalse(page(reader).sameAs(first));

		reader.onBackPressed();
		assertTrue(reader.isFinishing());
		// The lock screen the reader kept away comes back once it is gone.
		readerController.pause().stop().destroy();
		assertTrue(shadowOf(app().getSystemService(KeyguardManager.class).newKeyguardLock("room")).isEnabled());
		// Right after the room resumes, book 3 is not clickable. After 1000 ms of looper time it
		// is clickable and enabled again.
		roomController.restart().start().resume();
		View book = room.findViewById(3);
		assertFalse(book.isClickable());
		idle(1000);
		assertTrue(book.isClickable() && book.isEnabled());

		// Book 3 now opens at page 2, the page it was left at.
		openBook(room, 3, "2");
	}

	@Test
	public void theSliderAndTheIndexJumpToASectionAndTheMusicItemToggles() {
		PdfActivity reader = openBook(room("EN").get(), 3, "1").get();

		// Menu item 4 shows the slider, the second child of the FrameLayout around the page view.
		shadowOf(reader).clickMenuItem(4);
		RelativeLayout slider = (RelativeLayout) ((FrameLayout) imageShower(reader).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, slider.getVisibility());
		idle(100);
		// The last child is taken as the track and the first as the thumb. The drag runs from the
		// thumb's centre to the slider's right edge at the track's mid height, which lands the
		// reader on page 7.
		View track = slider.getChildAt(slider.getChildCount() - 1);
		View thumb = slider.getChildAt(0);
		float y = track.getTop() + track.getHeight() / 2f;
		drag(slider, (thumb.getLeft() + thumb.getRight()) / 2f, slider.getWidth(), y);
		waitForPage(reader, "7");
		// Shown again, the thumb stands at the page's section; a tap that does not move it loads nothing.
		shadowOf(reader).clickMenuItem(4);
		shadowOf(reader).clickMenuItem(4);
		idle(100);
		// x is read again after the slider is shown anew, so the drag starts and ends on the
		// thumb's present centre, a tap that moves nothing.
		float x = (thumb.getLeft() + thumb.getRight()) / 2f;
		drag(slider, x, x, y);
		// getLatestDialog returns the last dialog shown by the earlier jump; it must be closed
		// now, so the tap left no load running.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Item 2 opens IndexPdf, and the search text "two" filters its list down to one row, Part
		// Two.
		shadowOf(reader).clickMenuItem(2);
		IndexPdf index = startedFrom(reader, IndexPdf.class).get();
		((EditText) index.findViewById(R.id.searchText)).setText("two");
		idle(100);
		ListView list = index.findViewById(R.id.listindexpdfpage);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Part Two", ((TextView) list.getChildAt(0).findViewById(R.id.pdftitle)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(index.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());
		Intent result = shadowOf(index).getResultIntent();
		// Picking that row finishes IndexPdf with RESULT_OK and indexPdf 4, which the reader shows
		// as page label 5.
		assertEquals(4, result.getIntExtra("indexPdf", -1));
		// The two activities are built apart, so the result is handed to the reader with
		// receiveResult.
		shadowOf(reader).receiveResult(index.getIntent(), Activity.RESULT_OK, result);
		waitForPage(reader, "5");

		MediaPlayerClass music = MediaPlayerClass.getInstance(app());
		// A room opened directly plays no music.
		assertFalse(music.isPlay());
		// Item 3 starts the shared player and a second click stops it.
		shadowOf(reader).clickMenuItem(3);
		assertTrue(music.isPlay());
		shadowOf(reader).clickMenuItem(3);
		assertFalse(music.isPlay());
	}

	@Test
	public void theMenuKeyShowsTheIconMenuAndItsEndNotesOpenInTheReader() {
		// Choosing TR first writes the endNotes files that the menu's first item opens.
		LanguageScreenTest.chooseLanguage("TR");
		PdfActivity reader = openBook(room("TR").get(), 3, "1").get();
		// The menu key opens the icon menu as a panel window of its own.
		View decor = reader.getWindow().getDecorView();
		// A down and an up of KEYCODE_MENU on the decor view act as one press of the menu key.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle(100);
		ViewGroup panel = null;
		// Every root view of the process is searched. A shown root holding an IconMenuView gives
		// the panel, and if several do, the last one found is kept.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			IconMenuView menu = root.isShown() ? find(root, IconMenuView.class) : null;
			if (menu != null) {
				panel = menu;
			}
		}
		assertNotNull("no icon menu", panel);
		assertEquals(4, panel.getChildCount());
		for (int item = 0; item < 4; item++) {
			// Index 1 of getCompoundDrawables is the top drawable, so each of the four items must
			// carry an icon above its text.
			assertNotNull(((TextView) panel.getChildAt(item)).getCompoundDrawables()[1]);
		}
		panel.getChildAt(0).performClick();
		ActivityController<PdfActivity> notes = startedFrom(reader, PdfActivity.class);
		// The first item opens a second reader on endNotes_3.pdf, matching book 3, and its page 1
		// must render.
		assertEquals("endNotes_3.pdf", notes.get().getIntent().getStringExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME));
		waitForPage(notes.get(), "1");
	}

	@Test
	public void aBookThatIsNotThereClosesTheReaderWithAToastAndTheRoomZoomsOut() {
		ActivityController<MainActivity> roomController = room("AL");
		MainActivity room = roomController.get();
		room.findViewById(3).performClick();
		idle(1000);
		Intent toReader = shadowOf(room).getNextStartedActivity();
		// For AL the shelf still asks for book_AL_3.pdf, which this test expects the reader cannot
		// open.
		assertEquals("book_AL_3.pdf", toReader.getStringExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME));
		// The two flags are set to the opposite of what the reader should leave, so the asserts
		// below show the reader resetting them.
		CoreClass.getInstance().setIntentOpen(true);
		CoreClass.getInstance().setIsonResumeOpen(false);
		// The system neither starts nor shows an activity that finished in onCreate.
		PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, toReader).create().get();
		assertTrue(reader.isFinishing());
		assertEquals("The book could not be opened", ShadowToast.getTextOfLatestToast());
		assertFalse(CoreClass.getInstance().isIntentOpen());
		assertTrue(CoreClass.getInstance().isIsonResumeOpen());

		// The room goes through its return path, and 1000 ms later book 3 is clickable again.
		roomController.pause().stop().restart().start().resume();
		idle(1000);
		assertTrue(room.findViewById(3).isClickable());
	}
}
