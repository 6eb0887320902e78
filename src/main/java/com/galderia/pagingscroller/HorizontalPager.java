package com.galderia.pagingscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each one page wide and full height, and pages between them
 * with horizontal drags and flings. The shown page is found by page index * width, so children
 * added or removed around it leave the same page index on screen.
 */
public class HorizontalPager extends ViewGroup {

	// A fling faster than this (dips per second) turns the page even on a short drag.
	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION = 300;
	private static final int INVALID_SCREEN = -1;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen;
	private int nextScreen = INVALID_SCREEN;
	private float lastMotionX;
	private int snapVelocity;
	private OnScreenSwitchListener onScreenSwitchListener;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(currentScreen * w, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The page follows the finger; the fraction left over is kept for the next move.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX -= deltaX;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			int width = getWidth();
			int dragged = getScrollX() - currentScreen * width;
			int whichScreen = currentScreen;
			if (velocityX > snapVelocity || dragged < -width / 2) {
				whichScreen = currentScreen - 1;
			} else if (velocityX < -snapVelocity || dragged > width / 2) {
				whichScreen = currentScreen + 1;
			}
			snapToScreen(whichScreen);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(currentScreen);
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		nextScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = nextScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			int previousScreen = currentScreen;
			currentScreen = nextScreen;
			nextScreen = INVALID_SCREEN;
			if (currentScreen != previousScreen && onScreenSwitchListener != null) {
				onScreenSwitchListener.onScreenSwitched(currentScreen);
			}
		}
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	/**
	 * Told the page index each time a snap settles on a different page.
	 */
	public interface OnScreenSwitchListener {
		public void onScreenSwitched(int screen);
	}
}
