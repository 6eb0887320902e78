package net.sf.andpdf.pdfviewer.gui;

/**
 * A section of a book for the page slider: its first page counted from 0, its title and the
 * pages it spans as shown to the reader.
 */
public class PdfTitlePage {

    private int pageStart;
    private String title;
    private String pageInterval;

    public PdfTitlePage(int pageStart, String title, String pageInterval) {
        this.pageStart = pageStart;
        this.title = title;
        this.pageInterval = pageInterval;
    }

    public int getPageStart() {
        return pageStart;
    }

    public String getTitle() {
        return title;
    }

    public String getPageInterval() {
        return pageInterval;
    }
}
