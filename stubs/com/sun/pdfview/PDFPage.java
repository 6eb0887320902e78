// A stand-in for com.sun.pdfview.PDFPage, written for this project: Apache PDFBox renders the page and the
// pixels are copied into an android Bitmap of exactly the size asked. The clip is not applied (the reader
// always passes null).
package com.sun.pdfview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFPage {
    private final PDPage page;
    private final PDFRenderer renderer;
    private final int index;

    PDFPage(PDPage page, PDFRenderer renderer, int index) {
        this.page = page;
        this.renderer = renderer;
        this.index = index;
    }

    public Bitmap getImage(int width, int height, RectF clip, boolean drawbg, boolean wait, boolean notify) {
        PDRectangle box = page.getCropBox();
        float scale = Math.max(width / box.getWidth(), height / box.getHeight());
        BufferedImage rendered;
        try {
            rendered = renderer.renderImage(index, scale, drawbg ? ImageType.RGB : ImageType.ARGB);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(rendered, 0, 0, width, height, null);
        g.dispose();
        int[] pixels = scaled.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
