/*
 * Builds a horizontal slider overlay: a draggable thumb on a track along the bottom fifth of the
 * view, plus an arrow and a text bubble that appear above the thumb while it is held. The
 * constructor sizes and adds every child view once. After that, a touch listener on the track
 * turns drag positions into a 0 to 100 percentage and reports it through GestureDialogNotifier.
 * setGesture works the other way and places the thumb for a given page. Every thumb move goes
 * through movementLineController, moveToX and marginLayoutText, which share lastLayoutPoint to
 * decide when the bubble follows.
 */
package net.sf.andpdf.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GestureDialog extends RelativeLayout {

    /**
     * Callbacks from the track's touch listener. actionUp and updateText receive the thumb
     * position as a percentage from 0 to 100, not as a page index. actionDetectProblem receives
     * the raw action code of any event the listener does not handle.
     */
    public interface GestureDialogNotifier {
        public void actionDown();

        public void actionMove();

        public void actionUp(int pageNumber);

        public void actionCancel();

        public void actionDetectProblem(int actionStatu);

        public void updateText(TextView txtNumber, TextView txtHed, int pageNumber);
    }

    /**
     * Values for choosenMovement; only MOVE_X moves anything, while MOVE_Y or any other value
     * leaves the thumb where it is.
     */
    public static final int MOVE_X = 1;
    public static final int MOVE_Y = 2;

    private Context context;
    private PdfBitmapResizer bitmapClass;
    private GestureDialogNotifier gestureDialogNotifier;
    private int imgLayoutTextId;
    private int imgSliderActiveId;
    private int imgSliderPassiveId;
    private int imgArrowId;
    private int imgBackgroundId;

    private int width;
    private int height;
    private int sliderWidth;
    private int sliderHeight;
    private int sliderMargin;
    private int sliderWidthPercentage;
    private int choosenMovement;
    /**
     * Horizontal offset that centers the arrow over the thumb, half of the thumb width minus the
     * arrow width; for width 1000 it is (112 - 50) / 2 = 31.
     */
    private int difference;

    private LinearLayout layoutText;
    private TextView txtHeader;
    private TextView txtNumber;
    private FrameLayout layoutSlider;
    private ImageView imgSlider;
    private ImageView imgArrow;

    /**
     * Thumb left edge from the previous move, used by marginLayoutText to tell a leftward move
     * from a rightward one.
     */
    private float lastLayoutPoint;

    /**
     * x1 is the raw X of the current event and x2 is the grab offset inside the thumb recorded on
     * ACTION_DOWN, so x1 - x2 is where the thumb's left edge should go; y1 is only passed along
     * and is ignored by movementLineController.
     */
    private float x1, x2, y1;

    public GestureDialog(Context context, int width, int height, GestureDialogNotifier gestureDialogNotifier, int choosenMovement, int imgLayoutTextId,
                         int imgSliderActiveId, int imgSliderPassiveId, int imgArrowId, int imgBackgroundId) {

        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.imgLayoutTextId = imgLayoutTextId;
        this.imgSliderActiveId = imgSliderActiveId;
        this.imgSliderPassiveId = imgSliderPassiveId;
        this.imgArrowId = imgArrowId;
        this.imgBackgroundId = imgBackgroundId;

        this.choosenMovement = choosenMovement;
        this.gestureDialogNotifier = gestureDialogNotifier;
        bitmapClass = new PdfBitmapResizer();
        initiliseGestureDialog();
    }

    /**
     * Lays the dialog out in rows of sliderHeight: the bubble starts half a row down and spans
     * three rows, the arrow starts at the fourth row, and the thumb and track fill the fifth.
     * Example for width 1000 and height 500: the slider is 900 wide, rows are 100 high,
     * sliderMargin is 50, the thumb is 112 wide, and the track is 800 wide starting at x 100.
     */
    private void initiliseGestureDialog() {

        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        setVisibility(View.VISIBLE);

        sliderWidth = (int) (width * 0.9);
        sliderHeight = height / 5;

        sliderMargin = (width - sliderWidth) / 2;
        difference = ((sliderWidth / 8) - sliderMargin) / 2;

        layoutText = new LinearLayout(context);
        layoutText.setLayoutParams(new RelativeLayout.LayoutParams(width * 2 / 3, sliderHeight * 3));
        ((RelativeLayout.LayoutParams) layoutText.getLayoutParams()).setMargins(0, (int) (sliderHeight * 0.5), 0, 0);
        layoutText.setOrientation(LinearLayout.VERTICAL);
        layoutText.setBackgroundDrawable(getBackgroundDrawable(imgLayoutTextId, width * 2 / 3, sliderHeight * 3));

        txtNumber = new TextView(context);
        txtNumber.setLayoutParams(new LinearLayout.LayoutParams((width * 2 / 3), (sliderHeight / 2)));
        ((LinearLayout.LayoutParams) txtNumber.getLayoutParams()).topMargin = 10;
        txtNumber.setTextColor(Color.WHITE);
        txtNumber.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        txtNumber.setText("");
        layoutText.addView(txtNumber);

        txtHeader = new TextView(context);
        txtHeader.setLayoutParams(new LinearLayout.LayoutParams((int) ((width * 2) / 3.2), sliderHeight * 2));
        txtHeader.setTextColor(Color.WHITE);
        txtHeader.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txtHeader.setText("");
        layoutText.addView(txtHeader);
        // Centers the narrower header inside the bubble; for width 1000 that is (666 - 625) / 2 =
        // 20.
        int dialogMargin = ((width * 2 / 3) - (int) ((width * 2) / 3.2)) / 2;
        ((LinearLayout.LayoutParams) txtHeader.getLayoutParams()).leftMargin = dialogMargin;

        imgSlider = new ImageView(context);
        imgSlider.setLayoutParams(new RelativeLayout.LayoutParams(sliderWidth / 8, sliderHeight));
        ((RelativeLayout.LayoutParams) imgSlider.getLayoutParams()).setMargins((sliderMargin * 2),
                (sliderHeight * 4), 0, 0);
        imgSlider.setBackgroundDrawable(getBackgroundDrawable(imgSliderPassiveId, sliderWidth / 10, sliderHeight));
        addView(imgSlider);

        imgArrow = new ImageView(context);
        imgArrow.setLayoutParams(new RelativeLayout.LayoutParams(sliderMargin, sliderHeight));
        ((RelativeLayout.LayoutParams) imgArrow.getLayoutParams()).setMargins((sliderMargin * 2) + difference,
                sliderHeight * 3, 0, 0);
        imgArrow.setBackgroundDrawable(getBackgroundDrawable(imgArrowId, sliderMargin, sliderHeight));
        addView(imgArrow);

        // The order of addView sets the drawing order. The bubble is drawn over the thumb and
        // arrow, and the track, added last, is topmost, so it gets the touches over the thumb's
        // row.
        addView(layoutText);

        layoutSlider = new FrameLayout(context);
        layoutSlider.setLayoutParams(new RelativeLayout.LayoutParams(sliderWidth - (sliderMargin * 2), sliderHeight));
        ((RelativeLayout.LayoutParams) layoutSlider.getLayoutParams()).
                setMargins((sliderMargin * 2), (sliderHeight * 4), 0, 0);
        layoutSlider.setBackgroundResource(imgBackgroundId);
        addView(layoutSlider);

        setTextVisibility(false);//Don't show text layout when gesture dialog is instantiate

        layoutSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stays false only when ACTION_DOWN misses the thumb. Android then stops sending
                // the rest of that gesture to this listener, so a drag can only start on the
                // thumb.
                boolean returnStat = false;
                // Updated for every event before the switch, because each branch reads the current
                // position.
                x1 = motionEvent.getRawX();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("Gesture Dialog", "onDown");
                        if (controllImgSliderHover()) {
                            imgSlider.setBackgroundDrawable(getBackgroundDrawable(imgSliderActiveId, sliderWidth / 10, sliderHeight));
                            setTextVisibility(true);
                            // Grab offset: keeping it makes the thumb follow the finger's movement
                            // instead of snapping its left edge under the finger.
                            x2 = x1 - imgSlider.getLeft();
                            gestureDialogNotifier.actionDown();
                            movementLineController(imgSlider, imgArrow, x1 - x2, y1);
                            returnStat = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        imgSlider.setBackgroundDrawable(getBackgroundDrawable(imgSliderPassiveId, sliderWidth / 10, sliderHeight));
                        setTextVisibility(false);

                        // The inverse of setGesture, rounded. Example for width 1000 and a 112-wide
                        // thumb: an edge at 428 gives (428 - 56) * 100 / 744 = 50. The clamp below
                        // makes actionUp always get 0 to 100.
                        sliderWidthPercentage = Math.round(((x1 - x2) - imgSlider.getWidth() / 2) * 100 / (sliderWidth - imgSlider.getWidth() / 2 - sliderMargin * 2));

                        if (sliderWidthPercentage < 0)
                            sliderWidthPercentage = 0;
                        else if (sliderWidthPercentage > 100)
                            sliderWidthPercentage = 100;

                        gestureDialogNotifier.actionUp(sliderWidthPercentage);
                        returnStat = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // The text only shows while a drag is active, so this check limits the
                        // reset and actionCancel to gestures that began on the thumb.
                        if (layoutText.getVisibility() == View.VISIBLE) {
                            setTextVisibility(false);
                            imgSlider.setBackgroundDrawable(getBackgroundDrawable(imgSliderPassiveId, sliderWidth / 10, sliderHeight));
                            gestureDialogNotifier.actionCancel();
                        }
                        returnStat = true;
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        Log.i("Gesture Dialog", "OUTSIDE");
                        returnStat = true;
                        setTextVisibility(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same mapping as ACTION_UP but not clamped; out-of-range values skip the
                        // notifier, so updateText only ever sees 0 to 100.
                        sliderWidthPercentage = Math.round(((x1 - x2) - imgSlider.getWidth() / 2) * 100 / (sliderWidth - imgSlider.getWidth() / 2 - sliderMargin * 2));
                        if (sliderWidthPercentage >= 0 && sliderWidthPercentage <= 100) {
                            returnStat = true;
                            gestureDialogNotifier.actionMove();
                            gestureDialogNotifier.updateText(txtNumber, txtHeader, sliderWidthPercentage);
                        } else
                            returnStat = true;

                        // The thumb moves only while its whole width stays on the track, which for
                        // the example sizes means a left edge from 100 to 788. Otherwise the thumb
                        // stays at its last position while the finger keeps going.
                        if (controllSliderBounds(x1 - x2)) {
                            movementLineController(imgSlider, imgArrow, x1 - x2, y1);
                            returnStat = true;
                        } else
                            returnStat = true;
                        break;
                    default:
                        // Any other action, such as a pointer event from a second finger, is
                        // reported with its raw code.
                        gestureDialogNotifier.actionDetectProblem(motionEvent.getAction());
                        returnStat = true;
                }
                return returnStat;
            }
        });
    }

    /**
     * True when the last raw X falls strictly between the thumb's left and right edges; a touch
     * exactly on an edge misses.
     */
    private boolean controllImgSliderHover() {
        if (x1 > imgSlider.getLeft() && x1 < imgSlider.getRight()) {
            return true;
        } else
            return false;
    }

    /**
     * Checks that a thumb whose left edge is at slider would lie fully inside the track, from its
     * left edge to its right edge.
     */
    private boolean controllSliderBounds(float slider) {
        if (slider >= layoutSlider.getLeft() && (slider + imgSlider.getWidth()) <= layoutSlider.getRight())
            return true;
        else
            return false;
    }

    /**
     * Places the thumb for currentPage out of pdfMaxPage, using integer division for the
     * percentage. For example, page 37 of 200 gives 18, and the example sizes then put the left
     * edge at 56 + 744 * 18 / 100 = 189.92. A pdfMaxPage of 0 throws ArithmeticException, and the
     * thumb width is only nonzero once the view has been laid out.
     */
    public void setGesture(int pdfMaxPage, int currentPage) {
        float temp = (currentPage * 100) / pdfMaxPage;
        float tempPoint = ((imgSlider.getWidth() / 2) + ((sliderWidth - (imgSlider.getWidth() / 2) - sliderMargin * 2) * temp) / 100);

        // Set before moving, so marginLayoutText compares against the truncated target itself; for
        // a nonnegative point that is not greater, so the move does not count as leftward.
        lastLayoutPoint = (int) (tempPoint);
        Log.i("Gesture Dialog", "Page Number: " + currentPage + ", Total Page: " + pdfMaxPage + ", New Margin: " + tempPoint);
        movementLineController(imgSlider, imgArrow, tempPoint, 0);
    }

    /**
     * Dispatches on choosenMovement; the y value is ignored, and any axis other than MOVE_X leaves
     * the views unchanged.
     */
    private void movementLineController(View vSlider, View vArrow, float rightMargin, float y1) {
        if (choosenMovement == MOVE_X) {
            moveToX(vSlider, vArrow, rightMargin);
        }
    }

    /**
     * Decodes the resource downsampled toward reqWidth by reqHeight through PdfBitmapResizer and
     * wraps it for use as a view background. It runs again on every press and release to switch
     * the thumb image.
     */
    private Drawable getBackgroundDrawable(int id, int reqWidth, int reqHeight) {
        Bitmap tour = bitmapClass.decodeSampledBitmapFromResource(
                context.getResources(), id, reqWidth, reqHeight);
        return new BitmapDrawable(tour);
    }

    private void setTextVisibility(boolean isVisible) {
        if (isVisible) {
            layoutText.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            layoutText.setVisibility(View.INVISIBLE);
            imgArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the thumb's layout params with new ones whose left margin is x, keeping its current
     * size and top margin. It then offsets the arrow by difference from the thumb's left edge and
     * lets marginLayoutText move the bubble.
     */
    private void moveToX(View vSlider, View vArrow, float x) {
        Log.i("Gesture Dialog", "onTouch: " + x);
        RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(vSlider.getWidth(),
                vSlider.getHeight());
        temp.setMargins((int) x,
                ((RelativeLayout.LayoutParams) vSlider.getLayoutParams()).topMargin, 0, 0);
        vSlider.setLayoutParams(temp);

        RelativeLayout.LayoutParams tempArrow = new RelativeLayout.LayoutParams(vArrow.getWidth(),
                vArrow.getHeight());
        tempArrow.setMargins(vSlider.getLeft() + difference,
                ((RelativeLayout.LayoutParams) vArrow.getLayoutParams()).topMargin, 0, 0);
        vArrow.setLayoutParams(tempArrow);

        marginLayoutText(vSlider, vArrow, x);
    }

    /**
     * Moves the text bubble so its center lines up with the arrow's center, but only when the
     * whole bubble would still fit between 0 and width. For width 1000 and a bubble 666 wide, that
     * means an arrow center from 333 to 667. When the arrow center is left of half the bubble's
     * right edge, the bubble moves only while the thumb travels left, judged through
     * lastLayoutPoint, which is then updated for the next call.
     */
    private void marginLayoutText(View vSlider, View vArrow, float newPoint) {


        Log.i("Gesture Dialog", "vArrow Left: " + vArrow.getLeft() + ", vSlider Left: " + vSlider.getLeft());

        int temp = vArrow.getLeft() + (vArrow.getWidth() / 2);
        Log.i("Gesture Dialog", "Layout Text Margin: " + temp + ", Layout Text Middle: " + (layoutText.getLeft() + (layoutText.getWidth() / 2)));


        if (!(temp - (layoutText.getWidth() / 2) >= 0) || !((temp + (layoutText.getWidth() / 2) <= width))) {
            // text layout would leave the dialog, keep its current position
        } else if (temp >= (layoutText.getRight() / 2)) {
            RelativeLayout.LayoutParams tempText = new RelativeLayout.LayoutParams(layoutText.getWidth(),
                    layoutText.getHeight());
            tempText.setMargins(temp - (layoutText.getWidth() / 2),
                    ((RelativeLayout.LayoutParams) layoutText.getLayoutParams()).topMargin, 0, 0);
            layoutText.setLayoutParams(tempText);

        } else if (temp <= (layoutText.getRight() / 2)) {

            if (lastLayoutPoint > newPoint) {
                RelativeLayout.LayoutParams tempText = new RelativeLayout.LayoutParams(layoutText.getWidth(),
                        layoutText.getHeight());
                tempText.setMargins(temp - (layoutText.getWidth() / 2),
                        ((RelativeLayout.LayoutParams) layoutText.getLayoutParams()).topMargin, 0, 0);
                layoutText.setLayoutParams(tempText);
            }
        }
        lastLayoutPoint = newPoint;
    }


}
