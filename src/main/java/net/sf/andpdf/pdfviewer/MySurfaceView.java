/*
 * Shows a fixed bitmap, scaled once to the given size, on a SurfaceView by redrawing it over black
 * from a background thread. The surface callbacks and onPause/onResume create, start and stop that
 * thread. Each thread draws in a loop until its volatile flag is cleared, and destroyThread waits
 * for it to finish.
 */
package net.sf.andpdf.pdfviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private TutorialThread _thread;
    private Bitmap backgroundBitmap;

    class TutorialThread extends Thread {

        private SurfaceHolder _surfaceHolder;
        private MySurfaceView _panel;
        /**
         * Volatile so that a false written by destroyThread on another thread is seen by the loop
         * and ends it.
         */
        private volatile boolean _run = false;

        public TutorialThread(SurfaceHolder surfaceHolder, MySurfaceView panel) {
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        public void setRunning(boolean run) {
            _run = run;
        }

        @SuppressLint("WrongCall")
        @Override
        public void run() {
            Canvas c;
            // Redraws with no delay, as often as lockCanvas hands out a canvas. The finally block
            // posts the canvas even if onDraw throws, which keeps the surface from staying locked.
            while (_run) {
                c = null;
                try {
                    c = _surfaceHolder.lockCanvas(null);
                    synchronized (_surfaceHolder) {
                        _panel.onDraw(c);
                    }
                } finally {
                    if (c != null) {
                        _surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

    public MySurfaceView(Context context, Drawable d, int width, int height) {
        super(context);
        getHolder().addCallback(this);

        // d must be a BitmapDrawable, or the cast throws ClassCastException; the scaled copy is
        // what onDraw draws at 0,0.
        backgroundBitmap = ((BitmapDrawable) d).getBitmap();
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, true);
    }

    protected void onDraw(Canvas canvas) {
        // lockCanvas returns null when the surface is not available, so nothing is drawn then.
        if (canvas != null) {
            super.onDraw(canvas);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    public void surfaceCreated(SurfaceHolder arg0) {
        _thread = new TutorialThread(getHolder(), this);
        _thread.setRunning(true);
        _thread.start();
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
        destroyThread();
    }

    /**
     * Clears the flag, then joins, retrying after each interrupt, so it returns only once the
     * drawing thread has exited and no canvas is still locked.
     */
    public void destroyThread() {
        boolean retry = true;
        _thread.setRunning(false);
        while (retry) {
            try {
                _thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    public void onPause() {
        destroyThread();
    }

    public void onResume() {
        _thread = new TutorialThread(getHolder(), this);
        _thread.setRunning(true);
        _thread.start();
    }
}
