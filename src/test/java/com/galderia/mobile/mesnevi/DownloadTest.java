package com.galderia.mobile.mesnevi;

import static com.galderia.mobile.mesnevi.AppFlow.app;
import static com.galderia.mobile.mesnevi.AppFlow.find;
import static com.galderia.mobile.mesnevi.AppFlow.idle;
import static com.galderia.mobile.mesnevi.AppFlow.savedLanguage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import downloadstub.DownloadServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.sf.telneren.pdfviewer.PdfViewerActivityNonCurl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: another language's six books from the download server (the stand-in on 127.0.0.1), then the reader. */
@RunWith(ReaderTestRunner.class)
public class DownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DownloadServer server;

	@Before
	public void setUp() throws Exception {
		AppFlow.freshProcess();
		// DilActivity counts the books 1..6 in a static that is never reset (a process downloads once).
		Field count = DilActivity.class.getDeclaredField("downloadCildCount");
		count.setAccessible(true);
		count.set(null, 1);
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

	@Test
	public void albanianDownloadsSixBooksFromTheServerThenOpensTheSplashAndTheReader() throws Exception {
		File books = folder.newFolder("mobil", "mesnevi_uygulama", "AL");
		byte[][] served = new byte[6][];
		for (int n = 1; n <= 6; n++) {
			try (InputStream in = app().getAssets().open("book_EN_" + n + ".pdf")) {
				served[n - 1] = in.readAllBytes();
			}
			Files.write(new File(books, "book_AL_" + n + ".pdf").toPath(), served[n - 1]);
		}
		server = new DownloadServer(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		DilActivity dil = LanguageScreenTest.launch();
		LanguageScreenTest.languageButton(dil, "AL").performClick();
		assertEquals("File Size : 5 MB", latestAlertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The books come one after another on AsyncTask threads, each posting its end to the main looper.
		long deadline = System.currentTimeMillis() + 20000;
		while (!"Downloaded Successfully.".equals(latestAlertMessage())) {
			assertTrue("no success dialog after 20 s", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			idle(50);
		}
		for (int n = 1; n <= 6; n++) {
			assertArrayEquals(served[n - 1], Files.readAllBytes(new File(app().getFilesDir(), "book_AL_" + n + ".pdf").toPath()));
		}

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(1500);
		assertEquals("AL", savedLanguage());
		assertEquals(ImageSliderShow.class.getName(), shadowOf(dil).getNextStartedActivity().getComponent().getClassName());

		// A shelf book of the downloaded language opens from the app's files.
		Intent book = new Intent(app(), PdfActivity.class).putExtra(PdfViewerActivityNonCurl.EXTRA_PDFFILENAME, "book_AL_1.pdf");
		PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, book).setup().get();
		ViewGroup pages = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		TextView pageNumber = find(pages.getChildAt(0), TextView.class);
		deadline = System.currentTimeMillis() + 10000;
		while (!"1".contentEquals(pageNumber.getText())) {
			assertTrue("page 1 not shown after 10 s", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			idle(50);
		}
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
