package net.sf.andpdf.pdfviewer;

import com.lansato.mesnevi.Bitmapclass;

/**
 * The reader's name for the sampled decode of Bitmapclass.
 */
public class PdfBitmapResizer extends Bitmapclass {
}
