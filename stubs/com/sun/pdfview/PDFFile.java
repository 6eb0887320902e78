// A stand-in for com.sun.pdfview.PDFFile (the PDF renderer the reader was written against), written for this
// project: it hands the work to Apache PDFBox. Pages are counted from 0, as the reader counts them.
package com.sun.pdfview;

import com.sun.pdfview.decrypt.PDFPassword;

import java.io.IOException;

import net.sf.andpdf.nio.ByteBuffer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFFile {
    private final PDDocument document;
    private final PDFRenderer renderer;

    public PDFFile(ByteBuffer buf) throws IOException {
        this(PDDocument.load(buf.getBytes()));
    }

    public PDFFile(ByteBuffer buf, PDFPassword password) throws IOException {
        this(PDDocument.load(buf.getBytes(), password.getPassword()));
    }

    private PDFFile(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    public int getNumPages() {
        return document.getNumberOfPages();
    }

    public PDFPage getPage(int pagenum, boolean wait) {
        return new PDFPage(document.getPage(pagenum), renderer, pagenum);
    }
}
