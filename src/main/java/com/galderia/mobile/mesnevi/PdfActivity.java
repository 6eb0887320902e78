/*
 * Opens a PDF with the reader of PdfViewerActivityNonCurl and sets up the reader's images, texts
 * and sections. initialisePdfActivity fills the fields that fillPdfResource, the error handler and
 * the back handler read, so it has to run before them. The last page of each book is read from
 * FileHandler as one comma list and written back when a book is left with back. The chosen book's
 * index in CoreClass picks its slot in that list and the end notes file for it. The book's section
 * list goes to CoreClass for the index screen.
 */
package com.galderia.mobile.mesnevi;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galderia.model.PdfLastPages;
import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.MediaPlayerClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import net.sf.andpdf.pdfviewer.PdfResource;
import net.sf.andpdf.pdfviewer.PdfViewerActivityNonCurl;
import net.sf.andpdf.pdfviewer.gui.PdfData;
import net.sf.andpdf.pdfviewer.gui.PdfTitlePage;

/**
 * The reader of the room's books and of their end notes. A book (book_<LANG>_<n>.pdf) comes from
 * the assets or, once downloaded, from the app's files; it opens at the page last read, and its
 * sections come from book_<LANG>_<n>.txt beside it, one "first-last;title" line a section.
 */
public class PdfActivity extends PdfViewerActivityNonCurl {

	/**
	 * Request code for the index screen, so that only its result turns the page in
	 * onActivityResult.
	 */
	private static final int INDEX_REQUEST = 1;

	private CoreClass coreClass;
	private FileHandler fileHandler;
	private MediaPlayerClass mediaPlayerClass;
	private PdfLastPages pdfLastPages;
	private String pdfName;
	private String language;
	private boolean isBook;

	@Override
	public void initialisePdfActivity() {
		coreClass = CoreClass.getInstance();
		fileHandler = new FileHandler();
		mediaPlayerClass = MediaPlayerClass.getInstance(getApplicationContext());
		language = fileHandler.readLanguageSettings(getApplicationContext());
		pdfName = getIntent().getStringExtra(EXTRA_PDFFILENAME);
		// Only names starting "book_" count as books: they get the end notes and index buttons, a
		// saved start page and a saved end page; end notes files get none of these.
		isBook = pdfName.startsWith("book_");
		// The last pages of the six books, stored as "p1,p2,p3,p4,p5,p6".
		pdfLastPages = new PdfLastPages();
		String lastPages = fileHandler.readPdfBookLastIndex(getApplicationContext());
		// When the stored text is "empty", PdfLastPages keeps its own starting pages.
		if (!lastPages.equals("empty")) {
			String[] pages = lastPages.split(",");
			for (int i = 0; i < pages.length; i++) {
				// Entry i goes to slot i, so "3,0,12,0,0,0" gives the first book page 3 (counted
				// from 0) and the third page 12; an entry that is not a number throws
				// NumberFormatException.
				pdfLastPages.changePdfLastPage(i, Integer.parseInt(pages[i]));
			}
		}
	}

	@Override
	public void fillPdfResource(PdfResource resource) {
		resource.setBackgroundImage(R.drawable.pdf_background);
		if (isBook) {
			resource.setPdfMenuEndNotesButtonImage(R.drawable.pdf_menu_endnotes);
			resource.setPdfMenuIndexButtonImage(R.drawable.pdf_menu_index);
		}
		resource.setPdfMenuMusicButtonImage(R.drawable.pdf_menu_music);
		resource.setPdfMenuTitlesButtonImage(R.drawable.pdf_menu_titles);
		resource.setPdfGestureSliderBackgroundImage(R.drawable.pdf_slider_track);
		resource.setPdfGestureSliderTextLayoutBackgroundImage(R.drawable.pdf_slider_text);
		resource.setPdfGestureSliderActiveImage(R.drawable.pdf_slider_thumb_active);
		resource.setPdfGestureSliderPassiveImage(R.drawable.pdf_slider_thumb_passive);
		resource.setPdfGestureSliderArrowImage(R.drawable.pdf_slider_arrow);
		// Turkish for "TR", English for every other language.
		resource.setProcessHeaderText(language.equals("TR") ? "Yükleniyor" : "Loading");
		resource.setPdfPathStream(openPdf());
		// The slot is chosen by CoreClass's chosen book, not by the file name.
		resource.setPdfStartPage(isBook ? pdfLastPages.getPdfPagesList().get(coreClass.getChoosenPdf()) : 0);

		ArrayList<PdfTitlePage> titlePages = new ArrayList<PdfTitlePage>();
		Vector<PdfIndexItem> indexItems = new Vector<PdfIndexItem>();
		try {
			// The section list is looked up only in the assets, by swapping the extension:
			// book_EN_1.pdf reads book_EN_1.txt.
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(pdfName.replace(".pdf", ".txt")), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The limit of 2 lets a title hold ';'. For "5-20;Preface" the slider gets start
				// 4, "Preface" and "5-20", and the index gets "Preface" on page "5".
				String[] section = line.split(";", 2);
				String firstPage = section[0].split("-")[0];
				titlePages.add(new PdfTitlePage(Integer.parseInt(firstPage) - 1, section[1], section[0]));
				indexItems.add(new PdfIndexItem(section[1], firstPage));
			}
			reader.close();
		} catch (IOException e) {
			// A book without an index, such as a downloaded one, is a single section.
			titlePages.add(new PdfTitlePage(0, pdfName, "1 -"));
			indexItems.add(new PdfIndexItem(pdfName, "1"));
		}
		resource.setPdfGestureSliderTitlePages(titlePages);
		// The index list in CoreClass is replaced only by books, so end notes opened from a book
		// leave that book's index in place.
		if (isBook) {
			coreClass.setPdfIndexItemList(indexItems);
		}
	}

	/**
	 * Looks in the assets first, then in the app's files, where downloaded books are; returns null
	 * when neither has the file.
	 */
	private InputStream openPdf() {
		try {
			return getAssets().open(pdfName);
		} catch (IOException e) {
			try {
				return openFileInput(pdfName);
			} catch (IOException notDownloaded) {
				return null;
			}
		}
	}

	@Override
	public void pdfOpenError() {
		Toast.makeText(getApplicationContext(), language.equals("TR") ? "Kitap açılamadı" : "The book could not be opened", Toast.LENGTH_LONG).show();
		// For end notes only the toast is shown.
		if (isBook) {
			backToRoom();
		}
	}

	@Override
	public void pdfMenuMusicButtonPressed() {
		if (mediaPlayerClass.isPlay()) {
			mediaPlayerClass.stopSong();
		} else {
			mediaPlayerClass.playSong();
		}
	}

	@Override
	public void openIndexPage() {
		startActivityForResult(new Intent(this, IndexPdf.class), INDEX_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INDEX_REQUEST && resultCode == RESULT_OK) {
			// The page comes from the "indexPdf" extra, 0 when it is missing.
			changeCurrentPage(data.getIntExtra("indexPdf", 0));
		}
	}

	@Override
	public void openShortNotesPdf() {
		// DilActivity copies the chosen language's end notes to endNotes_<n>.pdf in the app's files.
		Intent endNotes = new Intent(this, PdfActivity.class);
		// The chosen book counts from 0, so book index 0 opens endNotes_1.pdf.
		endNotes.putExtra(EXTRA_PDFFILENAME, "endNotes_" + (coreClass.getChoosenPdf() + 1) + ".pdf");
		startActivity(endNotes);
	}

	@Override
	public void pdfActivityBackButtonPressed(PdfData reutrnData) {
		// Back from end notes does nothing here.
		if (isBook) {
			pdfLastPages.changePdfLastPage(coreClass.getChoosenPdf(), reutrnData.getEndPage());
			// All six pages are written back, e.g. "3,0,12,0,0,0".
			fileHandler.writePdfBookLastIndex(getApplicationContext(), TextUtils.join(",", pdfLastPages.getPdfPagesList()));
			backToRoom();
		}
	}

	private void backToRoom() {
		// Sets the same two flags that Pencere sets when it hands control back to the room.
		coreClass.setIntentOpen(false);
		coreClass.setIsonResumeOpen(true);
	}
}
