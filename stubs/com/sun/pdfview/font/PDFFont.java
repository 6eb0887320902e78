// A stand-in for com.sun.pdfview.font.PDFFont, written for this project: only the flag the reader sets. Apache
// PDFBox, which renders the pages here, does not read it.
package com.sun.pdfview.font;

public class PDFFont {
    public static boolean sUseFontSubstitution;
}
