/*
 * Abstract Android activity that shows a PDF one page at a time as a rendered bitmap, with
 * horizontal swipes to turn pages and a bottom slider dialog for jumping between title pages.
 * onCreate copies rendering flags from the intent into static library switches, lets the subclass
 * fill a PdfResource, then reads the whole PDF stream into memory and opens it through openFile,
 * stopping early if that fails. Swipes, slider releases and changeCurrentPage all set
 * currentPdfPage, show a progress dialog and call ImageShower.startRenderThread, which renders on
 * one background thread and posts the bitmap to the UI through uiHandler. The subclass supplies
 * resources and handles menu actions, open errors and back navigation.
 */
package net.sf.andpdf.pdfviewer;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFImage;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFPaint;
import com.sun.pdfview.decrypt.PDFPassword;
import com.sun.pdfview.font.PDFFont;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import net.sf.andpdf.nio.ByteBuffer;
import net.sf.andpdf.pdfviewer.gui.PdfData;
import net.sf.andpdf.pdfviewer.gui.PdfTitlePage;
import net.sf.andpdf.refs.HardReference;

/**
 * Subclasses must implement the hooks below; onCreate calls initialisePdfActivity and then
 * fillPdfResource before anything reads the resource.
 */
public abstract class PdfViewerActivityNonCurl extends Activity {
    /**
     * Intent extra keys read as booleans in onCreate; an extra that is absent falls back to the
     * matching DEFAULT constant below.
     */
    public static final String EXTRA_SHOWIMAGES = "net.sf.andpdf.extra.SHOWIMAGES";
    public static final String EXTRA_ANTIALIAS = "net.sf.andpdf.extra.ANTIALIAS";
    public static final String EXTRA_KEEPCACHES = "net.sf.andpdf.extra.KEEPCACHES";
    public static final String EXTRA_USEFONTSUBSTITUTION = "net.sf.andpdf.extra.USEFONTSUBSTITUTION";
    public static final String EXTRA_PDFFILENAME = "net.sf.andpdf.extra.PDFFILENAME";

    public static final boolean DEFAULTSHOWIMAGES = false;
    public static final boolean DEFAULTANTIALIAS = true;
    public static final boolean DEFAULTUSEFONTSUBSTITUTION = false;
    public static final boolean DEFAULTKEEPCACHES = true;

    /**
     * Log tag for the activity and its render thread; other log calls use their own literal tags.
     */
    private static final String TAG = "PDFVIEWER ACTIVITY Non Curl";

    /**
     * Set by openFile; if it is still null after createFileFromPath, onCreate returns before any
     * view is built.
     */
    private PDFFile mPdfFile;

    /**
     * The bitmap from the latest render, kept so that the following render can recycle it once the
     * view shows the new one.
     */
    private Bitmap tempImage;
    /**
     * Non-null while a render runs; startRenderThread refuses to start another until the render
     * thread sets it back to null.
     */
    private Thread backgroundThread;
    /**
     * Created on the main thread in onCreate, so runnables posted from the render thread run on
     * the UI thread.
     */
    private Handler uiHandler;

    private FrameLayout mainLayout;
    private ImageShower imageShower;
    private GestureDialog gestureDialog;
    private GestureDialogListener gestureDialogListener;
    private ArrayList<PdfTitlePage> pageTitleList;
    /**
     * The display shows this value plus one and swipes keep it between 0 and the page count minus
     * one; onCreate replaces the initial 1 with the resource's start page.
     */
    private int currentPdfPage = 1;
    /**
     * The latest progress dialog, dismissed when a bitmap reaches the view, when a render fails or
     * when a render request is refused.
     */
    private ProgressDialog progress;
    private Drawable backgroundDrawable;
    private KeyguardManager.KeyguardLock keyguardLock;

    // PDF Data
    private PdfData pdfData;
    /**
     * Used as the title of every progress dialog shown on a page change.
     */
    public String processHeaderText;
    private PdfResource pdfResource;

    // Screen Data
    private int screenWidth;
    private int screenHeight;
    /**
     * Display density, used to scale the page-number text size and the slider's bottom margin
     * while the menu is open.
     */
    private float screenDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Screen Orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // Disable Keyguard until onDestroy, keep screen on and go fullscreen
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The lock object is kept in a field because onDestroy must re-enable the keyguard through
        // the same lock.
        keyguardLock = km.newKeyguardLock("keyguard");
        keyguardLock.disableKeyguard();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Screen Dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are only used for density; width and height come straight from the display.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenDensity = metrics.density;

        Log.i(TAG, "onCreate");
        Log.i(TAG, "" + getIntent());
        // These are static fields of library classes, so the values hold for every PDF rendered in
        // the process, not only this activity.
        PDFImage.sShowImages = getIntent().getBooleanExtra(EXTRA_SHOWIMAGES, DEFAULTSHOWIMAGES);
        PDFPaint.s_doAntiAlias = getIntent().getBooleanExtra(EXTRA_ANTIALIAS, DEFAULTANTIALIAS);
        PDFFont.sUseFontSubstitution = getIntent().getBooleanExtra(EXTRA_USEFONTSUBSTITUTION, DEFAULTUSEFONTSUBSTITUTION);
        HardReference.sKeepCaches = getIntent().getBooleanExtra(EXTRA_KEEPCACHES, DEFAULTKEEPCACHES);

        // Set PDF Data
        initialisePdfActivity();
        pdfData = new PdfData();
        pdfResource = new PdfResource();
        fillPdfResource(pdfResource);
        processHeaderText = pdfResource.getProcessHeaderText();

        // On failure this calls pdfOpenError and finish and leaves mPdfFile null, which the check
        // below turns into an early return.
        createFileFromPath();
        if (mPdfFile == null) {
            return;
        }

        // The lookup methods scan this list in order and compare page starts, so they rely on
        // entries sorted by ascending start page.
        pageTitleList = pdfResource.getPdfGestureSliderTitlePages();
        currentPdfPage = pdfResource.getPdfStartPage();
        pdfData.setStartPage(currentPdfPage);

        // Background Image
        if (backgroundDrawable == null) {
            // Only loaded when unset, so the resource value is used unless something set the
            // drawable earlier.
            backgroundDrawable = getResources().getDrawable(pdfResource.getBackgroundImage());
        }

        uiHandler = new Handler();
        mainLayout = new FrameLayout(getApplicationContext());
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        Log.i(TAG, "Current Index: " + currentPdfPage);
        gestureDialogListener = new GestureDialogListener();
        // The slider spans the full width and a third of the height, e.g. 266 px on an 800 px
        // screen, and moves along the X axis.
        gestureDialog = new GestureDialog(this, screenWidth, screenHeight / 3, gestureDialogListener, GestureDialog.MOVE_X,
                pdfResource.getPdfGestureSliderTextLayoutBackgroundImage(), pdfResource.getPdfGestureSliderActiveImage(),
                pdfResource.getPdfGestureSliderPassiveImage(), pdfResource.getPdfGestureSliderArrowImage(),
                pdfResource.getPdfGestureSliderBackgroundImage());

        int showHeight = screenHeight;
        // On xlarge screens running API 11 or 12 the page view is made 50 px shorter than the
        // screen.
        if (isTablet() && getCurrentApiVersion() >= Build.VERSION_CODES.HONEYCOMB && getCurrentApiVersion() < Build.VERSION_CODES.HONEYCOMB_MR2) {
            showHeight -= 50;
        }

        imageShower = new ImageShower(getApplicationContext(), screenWidth, showHeight);
        imageShower.setBackgroundDrawable(backgroundDrawable);
        // Values are percentages of the view size: 3% left, 0.9% top, 5.4% right, 1% bottom.
        imageShower.setImageMargins(3f, .9f, 5.4f, 1f);
        // The first render starts before the view is attached; its result reaches the ImageView
        // only through a runnable posted to uiHandler.
        imageShower.startRenderThread(currentPdfPage);

        mainLayout.addView(imageShower);
        mainLayout.addView(gestureDialog);
        // The dialog's layout params only exist after it is added to the FrameLayout, so gravity
        // and margin are set after addView.
        setContentView(mainLayout);
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).gravity = Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).bottomMargin = 0;

    }

    private boolean isTablet() {
        // True only when the configured screen size class is xlarge.
        return (getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private int getCurrentApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    public abstract void initialisePdfActivity();

    public abstract void fillPdfResource(PdfResource resource);

    public abstract void pdfOpenError();

    public abstract void pdfMenuMusicButtonPressed();

    public abstract void openIndexPage();

    public abstract void openShortNotesPdf();

    /**
     * Receives pdfData with the start page set in onCreate and the end page set in onBackPressed.
     */
    public abstract void pdfActivityBackButtonPressed(PdfData reutrnData);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids are fixed, the order follows the available buttons
        int i = 1;
        if (pdfResource.getPdfMenuEndNotesButtonImage() > 0) {
            menu.add(Menu.NONE, 1, i, "").setIcon(pdfResource.getPdfMenuEndNotesButtonImage());
            i++;
        }

        if (pdfResource.getPdfMenuIndexButtonImage() > 0) {
            menu.add(Menu.NONE, 2, i, "").setIcon(pdfResource.getPdfMenuIndexButtonImage());
            i++;
        }

        if (pdfResource.getPdfMenuMusicButtonImage() > 0) {
            menu.add(Menu.NONE, 3, i, "").setIcon(pdfResource.getPdfMenuMusicButtonImage());
            i++;
        }

        if (pdfResource.getPdfMenuTitlesButtonImage() > 0) {
            menu.add(Menu.NONE, 4, i, "").setIcon(pdfResource.getPdfMenuTitlesButtonImage());
        }
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.i("Pdf Viewer Activity", "Menu Open");
        // notifyOnClick toggles visibility, so calling it twice leaves visibility unchanged while
        // refreshing the slider to the current title page; the margin lifts the dialog above the
        // menu, e.g. 800 px at density 1.5 gives 171 px.
        notifyOnClick();
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).gravity = Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).bottomMargin = (int) (screenHeight * screenDensity / 7);
        notifyOnClick();
        return true;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // Same double toggle as on opening, and the margin goes back to 0 so the dialog rests at
        // the screen bottom.
        notifyOnClick();
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).gravity = Gravity.BOTTOM;
        ((FrameLayout.LayoutParams) gestureDialog.getLayoutParams()).bottomMargin = 0;
        notifyOnClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Ids match onCreateOptionsMenu; id 4 just toggles the slider dialog, and unknown ids do
        // nothing.
        switch (item.getItemId()) {
            case 1:
                openShortNotesPdf();
                break;
            case 2:
                openIndexPage();
                break;
            case 3:
                pdfMenuMusicButtonPressed();
                break;
            case 4:
                notifyOnClick();
                break;
        }

        return true;
    }

    public void notifyViewToInvisibleGestureDialog() {
        gestureDialog.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a progress dialog titled with the page's section and starts a render; if a render is
     * already running the request is dropped and the dialog dismissed.
     */
    public void changeCurrentPage(int page) {
        gestureDialog.setGesture(pageTitleList.size(), findPdfTitlePage());
        currentPdfPage = page;
        progress = ProgressDialog.show(this, processHeaderText, "" + findTitleFromIndex(currentPdfPage));
        imageShower.startRenderThread(currentPdfPage);
    }

    /**
     * Returns the index of the last title page whose start is not above currentPdfPage, 0 when the
     * first start is already above it, and the last index when none is; e.g. starts 0, 10, 25 with
     * page 12 stops at index 2 and returns 1.
     */
    private int findPdfTitlePage() {
        int index = currentPdfPage;
        for (int i = 0; i < pageTitleList.size(); i++) {
            if (pageTitleList.get(i).getPageStart() > index) {
                if (i == 0) {
                    return i;
                } else {
                    return i - 1;
                }
            }
        }
        return pageTitleList.size() - 1;
    }

    /**
     * Toggles the slider dialog, refreshing its position to the current title page before it
     * becomes visible.
     */
    public void notifyOnClick() {
        gestureDialog.setGesture(pageTitleList.size(), findPdfTitlePage());
        if (gestureDialog.getVisibility() == View.INVISIBLE) {
            gestureDialog.setGesture(pageTitleList.size(), findPdfTitlePage());
            gestureDialog.setVisibility(View.VISIBLE);
        } else {
            gestureDialog.setVisibility(View.INVISIBLE);
        }
    }

    private void setUnvisible() {
        gestureDialog.setVisibility(View.INVISIBLE);
    }

    /**
     * The end page is recorded before pdfData is handed to the subclass, so the hook sees where
     * reading stopped.
     */
    public void onBackPressed() {
        pdfData.setEndPage(currentPdfPage);
        pdfActivityBackButtonPressed(pdfData);
        System.gc();
        super.onBackPressed();
    }

    /**
     * Receives slider events, where pos is treated as a percentage along the slider.
     */
    private class GestureDialogListener implements GestureDialog.GestureDialogNotifier {
        /**
         * Page at touch-down; actionUp only renders when the released title page starts elsewhere.
         */
        private int lastIndex = 0;
        private int index;
        private PdfTitlePage pdfTitlePage;
        /**
         * Captured once at construction, which happens in onCreate after pageTitleList is
         * assigned.
         */
        private int pageTitleListSize;

        public GestureDialogListener() {
            this.pageTitleListSize = pageTitleList.size();
        }

        @Override
        public void actionCancel() {
            Log.i("Pdf Viewer Activity", "A.Cancel");
        }

        @Override
        public void actionDetectProblem(int eventCode) {
            Log.i("Pdf Viewer Activity", "A.DetectProblem");
        }

        @Override
        public void actionDown() {
            lastIndex = currentPdfPage;
        }

        @Override
        public void actionMove() {
        }

        @Override
        public void actionUp(int pos) {
            pdfTitlePage = findTitleIndex(pos);
            Log.i("Pdf View Activity Non Curl", "Action up: " + pdfTitlePage.getPageStart() + ", Last Index: " + lastIndex);
            // Releasing on the title page already showing does nothing, so no render or progress
            // dialog is started.
            if (pdfTitlePage.getPageStart() != lastIndex) {
                currentPdfPage = pdfTitlePage.getPageStart();
                progress = ProgressDialog.show(PdfViewerActivityNonCurl.this, processHeaderText, findTitleFromIndex(currentPdfPage));
                imageShower.startRenderThread(currentPdfPage);
            }
        }

        @Override
        public void updateText(TextView txtNumber, TextView txtHeader, int pos) {
            pdfTitlePage = findTitleIndex(pos);
            txtNumber.setText(pdfTitlePage.getPageInterval());
            txtHeader.setText(pdfTitlePage.getTitle());
        }

        /**
         * Maps a percentage onto the title list, clamping 100% to the last entry; e.g. with 5
         * titles, 39 gives index 1 and 100 gives 5, clamped to 4.
         */
        private PdfTitlePage findTitleIndex(int percentage) {
            index = percentage * pageTitleListSize / 100;
            if (index >= pageTitleListSize) {
                index = pageTitleListSize - 1;
            }
            return pageTitleList.get(index);
        }
    }

    /**
     * Returns an empty title when there are at most one title page, otherwise the title of the
     * last entry starting at or before n; e.g. starts 0, 10, 25 with n = 12 returns the second
     * title, and n = 30 returns the last.
     */
    public String findTitleFromIndex(int n) {
        String title = "";
        int listSize = pageTitleList.size();
        if (listSize <= 1) {
            return title;
        }
        title = pageTitleList.get(0).getTitle();
        for (int i = 0; i < listSize; i++) {
            if (n < pageTitleList.get(i).getPageStart()) {
                if (i > 0) {
                    title = pageTitleList.get(i - 1).getTitle();
                    return title;
                }
            }
        }
        return pageTitleList.get(listSize - 1).getTitle();
    }

    @Override
    public void onPause() {
        System.gc();
        super.onPause();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The slider dialog starts hidden once the window is attached, and is shown later by menu
        // actions or notifyOnClick.
        notifyViewToInvisibleGestureDialog();
    }

    @Override
    public void onResume() {
        System.gc();
        super.onResume();

    }

    /**
     * Holds the rendered page ImageView and a page-number strip below it, detects swipes, and runs
     * the background render.
     */
    private class ImageShower extends RelativeLayout {
        /**
         * Swipe limits in pixels and pixels per second, checked in onFling.
         */
        private final int SWIPE_MIN_DISTANCE = 120;
        private final int SWIPE_MAX_OFF_PATH = 250;
        private final int SWIPE_THRESHOLD_VELOCITY = 200;
        private int nWidth;
        private int nHeight;
        private RectF clip;
        private Bitmap mBi;

        private ImageView mImageView;
        private TextView txtPageNumber;
        private GestureDetector gestureDetector;
        private View.OnTouchListener gestureListener;
        private int width;
        private int height;
        private int maxPageNumber;
        private int imageHeight;

        public ImageShower(Context context, int w, int h) {
            super(context);
            setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            width = w;
            height = h;
            // mPdfFile is non-null here because onCreate returns before building this view when
            // opening fails.
            maxPageNumber = mPdfFile.getNumPages();

            gestureDetector = new GestureDetector(new PdfGestureListener());
            gestureListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true claims the whole touch sequence, so the detector receives the
                    // move and up events it needs to recognise a fling.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            };

            this.setOnTouchListener(gestureListener);
        }

        /**
         * Turns percentage margins into pixels and builds the child views, so it must run before
         * any render can post an image; e.g. 480x800 with the onCreate values gives margins 14, 7,
         * 25 and 8, nWidth 441 and nHeight 785.
         */
        public void setImageMargins(float left, float top, float right, float bottom) {
            int marginLeft = (int) (width * left / 100);
            int marginTop = (int) (height * top / 100);
            int marginRight = (int) (width * right / 100);
            int marginBottom = (int) (height * bottom / 100);
            nWidth = width - marginLeft - marginRight;
            nHeight = height - marginTop - marginBottom;

            // Leaves room for the page-number strip of height height - nHeight + 10; with nHeight
            // 785 of 800 the strip is 25 px and the image 760 px.
            imageHeight = nHeight - (height - nHeight + 10);

            mImageView = new ImageView(getApplicationContext());
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(nWidth, imageHeight));
            this.addView(mImageView);
            ((RelativeLayout.LayoutParams) mImageView.getLayoutParams()).setMargins(marginLeft, marginTop, marginRight, 0);

            txtPageNumber = new TextView(getApplicationContext());
            txtPageNumber.setLayoutParams(new RelativeLayout.LayoutParams(width, height - nHeight + 10));
            // Scales with screen height, e.g. 800 px at density 1.5 gives 10.
            txtPageNumber.setTextSize((int) (screenHeight / (50 * screenDensity)));
            txtPageNumber.setTextColor(Color.DKGRAY);
            txtPageNumber.setGravity(Gravity.CENTER_HORIZONTAL);
            this.addView(txtPageNumber);
            ((RelativeLayout.LayoutParams) txtPageNumber.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) txtPageNumber.getLayoutParams()).bottomMargin = marginBottom;
        }

        /**
         * Runs on the UI thread later, so it reads mBi and currentPdfPage as they are at run time,
         * not when posted.
         */
        private void updateImage() {
            uiHandler.post(new Runnable() {
                public void run() {
                    // A newer render recycles the bitmap it replaces only in code posted after this.
                    // Should this bitmap be recycled all the same, the current page is rendered
                    // again instead of showing a recycled bitmap.
                    if (!mBi.isRecycled()) {
                        mImageView.setImageBitmap(mBi);
                        txtPageNumber.setText("" + (currentPdfPage + 1));
                        if (progress != null) progress.dismiss();
                    } else {
                        startRenderThread(currentPdfPage);
                    }
                }
            });
        }

        /**
         * Only one render runs at a time: a request made while one is running is not queued, its
         * progress dialog is dismissed and the page is not rendered.
         */
        public synchronized void startRenderThread(final int page) {
            if (backgroundThread != null) {
                Log.i("PdfViewerActivityNonCurl", "background thread null, Page: " + page);
                if (progress != null) progress.dismiss();
                return;
            }
            backgroundThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (mPdfFile != null) {
                            showPage(page);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    // Cleared after the render ends, whether it succeeded or threw, so the next
                    // request can start.
                    backgroundThread = null;
                }
            });
            backgroundThread.start();
        }

        private void showPage(int page) throws Exception {
            try {
                clip = null;
                PDFPage pdfPage = mPdfFile.getPage(page, true);
                // The page is rendered at the image view's size computed in setImageMargins, with
                // a null clip.
                mBi = pdfPage.getImage(nWidth, imageHeight, clip, true, true, true);

                // Only the previous page's bitmap is recycled, on the UI thread after the posted
                // update has replaced it in the view; the new one is kept in tempImage so the next
                // render can free it.
                final Bitmap shownImage = tempImage;
                tempImage = mBi;
                updateImage();
                if (shownImage != null) {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            shownImage.recycle();
                        }
                    });
                }
                System.gc();
            } catch (Throwable ex) {
                // Catching Throwable also covers OutOfMemoryError from large bitmaps, and
                // dismissing the dialog keeps the screen usable after a failed render.
                Log.e(TAG, ex.getMessage(), ex);
                if (progress != null) progress.dismiss();
            }
        }

        private class PdfGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {

                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                        return false;
                    }
                    if (progress != null) {
                        if (progress.isShowing()) {
                            return false;
                        }
                    }
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        setUnvisible();
                        // Forward paging stops at the last page index, maxPageNumber - 1.
                        if (currentPdfPage < maxPageNumber - 1) {
                            currentPdfPage++;
                            progress = ProgressDialog.show(
                                    PdfViewerActivityNonCurl.this,
                                    processHeaderText,
                                    "" + findTitleFromIndex(currentPdfPage));
                            startRenderThread(currentPdfPage);
                        }
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        setUnvisible();
                        // Backward paging stops at index 0.
                        if (currentPdfPage > 0) {
                            currentPdfPage--;
                            progress = ProgressDialog.show(
                                    PdfViewerActivityNonCurl.this,
                                    processHeaderText,
                                    "" + findTitleFromIndex(currentPdfPage));
                            startRenderThread(currentPdfPage);
                        }
                    }
                } catch (Exception e) {
                }
                return false;
            }
        }

    }

    /**
     * Maps the whole file read-only; the mapped buffer stays valid after the file is closed in the
     * finally block.
     */
    public void openFile(File f, String password) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        try {
            FileChannel channel = raf.getChannel();
            ByteBuffer bb = ByteBuffer.NEW(channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size()));
            // A null password opens the document without decryption.
            if (password == null) {
                mPdfFile = new PDFFile(bb);
            } else {
                mPdfFile = new PDFFile(bb, new PDFPassword(password));
            }
        } finally {
            raf.close();
        }

    }

    /**
     * mPdfFile is cleared first, so if the PDFFile constructor throws it stays null and onCreate
     * stops before building views.
     */
    public void openFile(ByteBuffer bb, String password) throws IOException {
        if (mPdfFile != null) {
            mPdfFile = null;
        }
        if (password == null) {
            mPdfFile = new PDFFile(bb);
        } else {
            mPdfFile = new PDFFile(bb, new PDFPassword(password));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with disableKeyguard in onCreate.
        keyguardLock.reenableKeyguard();
        super.onDestroy();
        System.gc();

    }

    /**
     * A null stream or an IOException both end in pdfOpenError and finish, leaving mPdfFile null.
     */
    private void createFileFromPath() {
        try {
            String password = pdfResource.getPdfPassword();
            InputStream is = pdfResource.getPdfPathStream();
            if (is == null) {
                pdfOpenError();
                this.finish();
                return;
            }
            // available() is only an estimate and a read may return fewer bytes, so the stream is
            // read to its end.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is copied in 8 KB chunks until read returns -1, and the whole document is
            // held in memory.
            byte[] chunk = new byte[8192];
            int read;
            while ((read = is.read(chunk)) != -1) {
                bytes.write(chunk, 0, read);
            }
            byte[] buffer = bytes.toByteArray();
            System.out.println("Byte Lenght: " + buffer.length);

            ByteBuffer bb = ByteBuffer.NEW(buffer);
            is.close();

            openFile(bb, password);
        } catch (IOException e) {
            e.printStackTrace();
            pdfOpenError();
            this.finish();
        }
    }

}
