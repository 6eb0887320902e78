package com.galderia.pagingscroller;

/**
 * The minimal interface for a Page Change Listener, 
 * which will listen on the paging event. 
 *
 */
public interface OnPageChangeListener {
	/**
	 * Both callbacks receive the Pager that raised the event.
	 */
	public void onPageChange(HorizontalPager pager);
	public void onPageCountChange(HorizontalPager pager);
}
