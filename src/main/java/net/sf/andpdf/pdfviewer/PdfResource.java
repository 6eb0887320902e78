/*
 * Holds the int values for the background, page background, four menu button images and five
 * slider images, plus the document's input stream, password, start page, slider title pages and
 * processing header text. Each value has one getter and one setter and nothing else, so a value
 * read back is exactly the last one set.
 */
package net.sf.andpdf.pdfviewer;

import java.io.InputStream;
import java.util.ArrayList;

import net.sf.andpdf.pdfviewer.gui.PdfTitlePage;

/**
 * Settings holder with plain getters and setters and no checks. Int fields stay 0 and references
 * stay null until set.
 */
public class PdfResource {

    private int backgroundImage;
    private int pageBackgroundImage;

    /**
     * Four independent ints; nothing compares them, so two buttons may share the same value.
     */
    private int pdfMenuMusicButtonImage;
    private int pdfMenuEndNotesButtonImage;
    private int pdfMenuIndexButtonImage;
    private int pdfMenuTitlesButtonImage;

    /**
     * Five slider ints, set and read separately; the active and passive values may be equal, since
     * nothing here tells them apart.
     */
    private int pdfGestureSliderBackgroundImage;
    private int pdfGestureSliderTextLayoutBackgroundImage;
    private int pdfGestureSliderActiveImage;
    private int pdfGestureSliderPassiveImage;
    private int pdfGestureSliderArrowImage;

    //----------------additional resources------------
    private String pdfPassword;
    /**
     * The stream is kept and returned as the same object, so whichever caller reads it consumes it
     * for every other holder. Nothing here closes it.
     */
    private InputStream pdfPathStream;
    /**
     * No range check; any int is kept as given.
     */
    private int pdfStartPage;
    /**
     * Stored and returned by reference, so later changes to the list by any holder show up here.
     */
    private ArrayList<PdfTitlePage> PdfGestureSliderTitlePages;


    //header text shown when processing on pdf.
    private String processHeaderText;




    public int getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Each setter overwrites the previous value; only the last call counts.
     */
    public void setBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getPageBackgroundImage() {
        return pageBackgroundImage;
    }

    public void setPageBackgroundImage(int pageBackgroundImage) {
        this.pageBackgroundImage = pageBackgroundImage;
    }

    /**
     * Returns 0 until the matching setter has been called.
     */
    public int getPdfMenuMusicButtonImage() {
        return pdfMenuMusicButtonImage;
    }

    public void setPdfMenuMusicButtonImage(int pdfMenuMusicButtonImage) {
        this.pdfMenuMusicButtonImage = pdfMenuMusicButtonImage;
    }

    public int getPdfMenuEndNotesButtonImage() {
        return pdfMenuEndNotesButtonImage;
    }

    public void setPdfMenuEndNotesButtonImage(int pdfMenuEndNotesButtonImage) {
        this.pdfMenuEndNotesButtonImage = pdfMenuEndNotesButtonImage;
    }

    public int getPdfMenuIndexButtonImage() {
        return pdfMenuIndexButtonImage;
    }

    public void setPdfMenuIndexButtonImage(int pdfMenuIndexButtonImage) {
        this.pdfMenuIndexButtonImage = pdfMenuIndexButtonImage;
    }

    public int getPdfMenuTitlesButtonImage() {
        return pdfMenuTitlesButtonImage;
    }

    public void setPdfMenuTitlesButtonImage(int pdfMenuTitlesButtonImage) {
        this.pdfMenuTitlesButtonImage = pdfMenuTitlesButtonImage;
    }

    public int getPdfGestureSliderBackgroundImage() {
        return pdfGestureSliderBackgroundImage;
    }

    public void setPdfGestureSliderBackgroundImage(int pdfGestureSliderBackgroundImage) {
        this.pdfGestureSliderBackgroundImage = pdfGestureSliderBackgroundImage;
    }

    public int getPdfGestureSliderTextLayoutBackgroundImage() {
        return pdfGestureSliderTextLayoutBackgroundImage;
    }

    public void setPdfGestureSliderTextLayoutBackgroundImage(int pdfGestureSliderTextLayoutBackgroundImage) {
        this.pdfGestureSliderTextLayoutBackgroundImage = pdfGestureSliderTextLayoutBackgroundImage;
    }

    public int getPdfGestureSliderActiveImage() {
        return pdfGestureSliderActiveImage;
    }

    public void setPdfGestureSliderActiveImage(int pdfGestureSliderActiveImage) {
        this.pdfGestureSliderActiveImage = pdfGestureSliderActiveImage;
    }

    public int getPdfGestureSliderPassiveImage() {
        return pdfGestureSliderPassiveImage;
    }

    public void setPdfGestureSliderPassiveImage(int pdfGestureSliderPassiveImage) {
        this.pdfGestureSliderPassiveImage = pdfGestureSliderPassiveImage;
    }

    public int getPdfGestureSliderArrowImage() {
        return pdfGestureSliderArrowImage;
    }

    public void setPdfGestureSliderArrowImage(int pdfGestureSliderArrowImage) {
        this.pdfGestureSliderArrowImage = pdfGestureSliderArrowImage;
    }

    public String getPdfPassword() {
        return pdfPassword;
    }

    /**
     * Kept as the given String reference, null when unset.
     */
    public void setPdfPassword(String pdfPassword) {
        // Passing null clears a stored password back to the unset state.
        this.pdfPassword = pdfPassword;
    }


    /**
     * Returns the stored stream itself, so its read position is wherever earlier callers left it.
     */
    public InputStream getPdfPathStream() {
        return pdfPathStream;
    }

    /**
     * Only the reference is replaced; an earlier stream is neither read nor closed here.
     */
    public void setPdfPathStream(InputStream pdfPathStream) {
        this.pdfPathStream = pdfPathStream;
    }

    /**
     * Returns 0 when unset; whether pages count from 0 or 1 is not fixed by this class.
     */
    public int getPdfStartPage() {
        return pdfStartPage;
    }

    public void setPdfStartPage(int pdfStartPage) {
        this.pdfStartPage = pdfStartPage;
    }

    /**
     * An unset list comes back as null, while a set but empty list comes back empty, so the two
     * cases stay distinct.
     */
    public ArrayList<PdfTitlePage> getPdfGestureSliderTitlePages() {
        return PdfGestureSliderTitlePages;
    }

    /**
     * The field name starts with a capital letter, so the lower-case parameter does not shadow it
     * and the assignment needs no this.
     */
    public void setPdfGestureSliderTitlePages(ArrayList<PdfTitlePage> pdfGestureSliderTitlePages) {
        PdfGestureSliderTitlePages = pdfGestureSliderTitlePages;
    }

    public String getProcessHeaderText() {
        return processHeaderText;
    }

    /**
     * Stored as given, so an empty string and null stay different values.
     */
    public void setProcessHeaderText(String processHeaderText) {
        this.processHeaderText = processHeaderText;
    }
}
