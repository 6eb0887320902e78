package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.click;
import static com.galderia.mobile.mesnevi.AppFlow.find;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.room;
import static com.galderia.mobile.mesnevi.AppFlow.savedLanguage;
import static com.galderia.mobile.mesnevi.AppFlow.startedFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import downloadstub.DownloadServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.andpdf.pdfviewer.PdfViewerActivityNonCurl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Another language's six books from the download server (the stand-in on 127.0.0.1), then the reader; a later download in the same process. */
@RunWith(ReaderTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DownloadServer server;

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop();
		}
	}

	private static String latestAlertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	private void startServer() throws Exception {
		server = new DownloadServer(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** The language's six books put on the server, chosen on the language screen and their download begun. */
	private byte[][] startDownload(DilActivity dil, String language, int megabytes) throws Exception {
		File books = folder.newFolder("mobil", "mesnevi_uygulama", language);
		byte[][] served = new byte[6][];
		for (int n = 1; n <= 6; n++) {
			try (InputStream in = app().getAssets().open("book_EN_" + n + ".pdf")) {
				served[n - 1] = in.readAllBytes();
			}
			Files.write(new File(books, "book_" + language + "_" + n + ".pdf").toPath(), served[n - 1]);
		}
		LanguageScreenTest.languageButton(dil, language).performClick();
		assertEquals("File Size : " + megabytes + " MB", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return served;
	}

	private static boolean downloaded(String book) {
		return new File(app().getFilesDir(), book).exists();
	}

	/** Each book's download waits here until the test runs it, so the test knows which book is on. */
	private final List<Runnable> books = new ArrayList<>();

	private void holdBooks() {
		ShadowPausedAsyncTask.overrideExecutor(books::add);
	}

	/** Runs the held books, and each one that a book's end starts, until none is left. */
	private void runHeldBooks() {
		for (idle(0); !books.isEmpty(); idle(0)) {
			books.remove(0).run();
		}
	}

	/** The language's six books put on the server, chosen on the language screen and downloaded. */
	private void download(DilActivity dil, String language, int megabytes) throws Exception {
		byte[][] served = startDownload(dil, language, megabytes);
		// The books come one after another on AsyncTask threads, each posting its end to the main looper.
		long deadline = System.currentTimeMillis() + 20000;
		while (!"Downloaded Successfully.".equals(latestAlertMessage())) {
			assertTrue("no success dialog after 20 s", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			idle(50);
		}
		for (int n = 1; n <= 6; n++) {
			String book = "book_" + language + "_" + n + ".pdf";
			assertArrayEquals(book, served[n - 1], Files.readAllBytes(new File(app().getFilesDir(), book).toPath()));
		}
	}

	@Test
	public void albanianDownloadsSixBooksOpensTheSplashAndTheReaderAndALaterLanguageDownloadsSixToo() throws Exception {
		startServer();
		DilActivity dil = LanguageScreenTest.launch();
		download(dil, "AL", 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1500);
		assertEquals("AL", savedLanguage());
		assertEquals(ImageSliderShow.class.getName(), shadowOf(dil).getNextStartedActivity().getComponent().getClassName());

		// A shelf book of the downloaded language opens from the app's files.
		Intent book = new Intent(app(), PdfActivity.class).putExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME, "book_AL_1.pdf");
		PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, book).setup().get();
		ViewGroup pages = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		TextView pageNumber = find(pages.getChildAt(0), TextView.class);
		long deadline = System.currentTimeMillis() + 10000;
		while (!"1".contentEquals(pageNumber.getText())) {
			assertTrue("page 1 not shown after 10 s", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			idle(50);
		}

		// Another language in the same process, from the room's info dialog, downloads all its six books too.
		MainActivity room = room("AL").get();
		click(room, R.id.info_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.language).performClick();
		download(LanguageScreenTest.refusePermission(startedFrom(room, DilActivity.class).get()), "UZ", 4);
	}

	@Test
	public void cancelOrLeavingTheScreenStopsTheDownloadAtTheBookItIsOn() throws Exception {
		startServer();
		holdBooks();
		// Cancel on the progress dialog of a left-column language, while its first book is on.
		startDownload(LanguageScreenTest.launch(), "ES", 4);
		idle(0);
		assertEquals(1, books.size());
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		runHeldBooks();
		assertFalse(downloaded("book_ES_2.pdf"));

		// Home on a right-column language.
		ActivityController<DilActivity> screen = Robolectric.buildActivity(DilActivity.class).setup();
		startDownload(LanguageScreenTest.refusePermission(screen.get()), "UZ", 4);
		idle(0);
		screen.pause();
		runHeldBooks();
		assertFalse(downloaded("book_UZ_2.pdf"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aBookMissingOnTheServerEndsTheDownloadWithTheConnectionToastAndNoSuccess() throws Exception {
		startServer();
		holdBooks();
		startDownload(LanguageScreenTest.launch(), "AL", 5);
		assertTrue(new File(folder.getRoot(), "mobil/mesnevi_uygulama/AL/book_AL_3.pdf").delete());
		runHeldBooks();
		assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
		assertFalse(downloaded("book_AL_4.pdf"));
		// No success dialog follows the progress.
		assertEquals("Downloading Matnawi...", latestAlertMessage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineShowsTheConnectionToastAndNoDialog() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DilActivity dil = LanguageScreenTest.launch();
		LanguageScreenTest.languageButton(dil, "AL").performClick();
		assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
