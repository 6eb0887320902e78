// A stand-in for com.sun.pdfview.PDFPaint, written for this project: only the flag the reader sets. Apache
// PDFBox, which renders the pages here, does not read it.
package com.sun.pdfview;

public class PDFPaint {
    public static boolean s_doAntiAlias;
}
