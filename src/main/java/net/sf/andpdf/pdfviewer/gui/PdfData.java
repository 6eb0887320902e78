package net.sf.andpdf.pdfviewer.gui;

/**
 * The pages, counted from 0, on which a reading started and ended.
 */
public class PdfData {

    private int startPage;
    private int endPage;

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }
}
