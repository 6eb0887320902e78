package net.sf.andpdf.pdfviewer;

import android.graphics.Bitmap;

/**
 * A rendered page bitmap tagged with its page index, as BookPageCircler caches it.
 */
public class ImageBitmap {

    private int index;
    private Bitmap bitmap;

    public ImageBitmap(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
