package com.galderia.pagingscroller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansato.mesnevi.ViewCircler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalPagerTest {

	private static final int WIDTH = 400;

	private final Context context = RuntimeEnvironment.getApplication();
	private final HorizontalPager pager = new HorizontalPager(context);
	private final List<Integer> switches = new ArrayList<Integer>();

	@Test
	public void dragsAndFlingsSnapToNeighbouringPages() {
		for (int i = 0; i < 3; i++) {
			pager.addView(new LinearLayout(context));
		}
		pager.setOnScreenSwitchListener(screen -> switches.add(screen));
		layOut();

		swipe(pager, 300, 200, 40);  // short drag: back to page 0
		assertEquals(0, pager.getScrollX());
		assertEquals(Arrays.asList(), switches);

		swipe(pager, 350, 100, 40);  // past half a page
		assertEquals(WIDTH, pager.getScrollX());
		assertEquals(Arrays.asList(1), switches);

		swipe(pager, 100, 160, 10);  // quick fling backwards, a short way
		assertEquals(0, pager.getScrollX());
		assertEquals(Arrays.asList(1, 0), switches);

		swipe(pager, 350, 100, 40);
		swipe(pager, 350, 100, 40);
		swipe(pager, 350, 100, 40);  // already on the last page
		assertEquals(2 * WIDTH, pager.getScrollX());
		assertEquals(Arrays.asList(1, 0, 1, 2), switches);
	}

	@Test
	public void viewCirclerKeepsPagesBesideTheCurrentOne() {
		final ViewCircler viewCircler = new ViewCircler(10, 6);
		viewCircler.setViewManager(new ViewCircler.ViewManager() {
			public ViewGroup designView(int number, int indexImage) {
				LinearLayout layout = new LinearLayout(context);
				TextView text = new TextView(context);
				text.setText(String.valueOf(number));
				layout.addView(text);
				return layout;
			}

			public void deleteViewFromViewGroup(int index) {
				pager.removeViewAt(index);
			}

			public void addViewToViewGroup(ViewGroup view, int index) {
				pager.addView(view, index);
			}
		});
		pager.addView(viewCircler.getView(0));
		pager.addView(viewCircler.getView(1));
		pager.addView(viewCircler.getView(2));
		pager.setOnScreenSwitchListener(screen -> viewCircler.notifyScreenChanged(screen));
		layOut();

		swipe(pager, 350, 100, 40);
		swipe(pager, 350, 100, 40);
		swipe(pager, 350, 100, 40);
		layOut();
		assertEquals(3 * WIDTH, pager.getScrollX());
		assertEquals(5, pager.getChildCount());
		assertEquals("3", pageText(3));
		assertEquals("4", pageText(4));
		assertEquals(3 * WIDTH, pager.getChildAt(3).getLeft());

		swipe(pager, 100, 350, 40);
		layOut();
		assertEquals(2 * WIDTH, pager.getScrollX());
		assertEquals(4, pager.getChildCount());
		assertEquals("1", pageText(1));
		assertEquals("2", pageText(2));

		swipe(pager, 100, 350, 40);
		layOut();
		assertEquals(WIDTH, pager.getScrollX());
		assertEquals(3, pager.getChildCount());
		assertEquals("0", pageText(0));
		assertEquals("1", pageText(1));
		assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(
				pager.getChildAt(0).getLeft(), pager.getChildAt(1).getLeft() - WIDTH,
				pager.getChildAt(2).getLeft() - 2 * WIDTH));
	}

	private void layOut() {
		pager.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, WIDTH, 300);
	}

	private String pageText(int index) {
		return ((TextView) ((ViewGroup) pager.getChildAt(index)).getChildAt(0)).getText().toString();
	}

	/** Drags the pager from fromX to toX in 10 px steps, stepMillis apart, lifts, and lets the snap finish. */
	public static void swipe(HorizontalPager pager, int fromX, int toX, int stepMillis) {
		long downTime = SystemClock.uptimeMillis();
		dispatch(pager, downTime, MotionEvent.ACTION_DOWN, fromX);
		int step = toX > fromX ? 10 : -10;
		for (int x = fromX + step; step > 0 ? x <= toX : x >= toX; x += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
			dispatch(pager, downTime, MotionEvent.ACTION_MOVE, x);
		}
		dispatch(pager, downTime, MotionEvent.ACTION_UP, toX);
		// Robolectric does not draw, so computeScroll is called here as drawing would.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}

	private static void dispatch(HorizontalPager pager, long downTime, int action, int x) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, pager.getHeight() / 2, 0);
		pager.dispatchTouchEvent(event);
		event.recycle();
	}
}
