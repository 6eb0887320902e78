/*
 * Builds page views through a ViewManager callback and keeps them in viewList, indexed by page
 * position. As the shown page moves, it clears views far from it and designs neighbours on demand.
 * lastIndex tracks the page last served, and insertIndex is where the newest view should be placed
 * in the container. setViewManager must be called before any non-design getView.
 */
package com.lansato.mesnevi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ViewCircler {

	private int imageResourceCount, totalViewSize, lastIndex, insertIndex;
	private ViewManager viewManager;
	private ArrayList<ViewGroup> viewList = new ArrayList<ViewGroup>();
	
	public ViewCircler(int totalViewSize, int imageResourceCount)
	{
		this.imageResourceCount = imageResourceCount;
		this.totalViewSize = totalViewSize;
	}
	
	/**
	 * In design mode it adds empty LinearLayout placeholders without touching lastIndex. Otherwise
	 * it designs the page, records shownIndex as the current page and returns the view.
	 */
	public ViewGroup getView(int index, Context context, boolean design, int shownIndex)
	{
		if(design)
		{
			LinearLayout linearLayout = new LinearLayout(context);
			viewList.add(linearLayout);
			return linearLayout;
		}
		
		// Image indexes cycle with modulo: with 5 image resources, page 7 uses image 2.
		ViewGroup view = viewManager.designView(index, (index % imageResourceCount));
		viewList.add(view);
		lastIndex = shownIndex;
		return view;
	}
	
	public ViewGroup getView(int index)
	{	
		// The first three views are designed in order, with no window handling.
		if (viewList.size()<3)
		{
			ViewGroup view = viewManager.designView(index, (index % imageResourceCount));
			viewList.add(view);
			return view;
		}
		if(index>lastIndex)
		{
			lastIndex = index;
			viewList.get(index-2).removeAllViewsInLayout();
			viewList.get(index-2).setBackgroundDrawable(null);
			// Inserting at index+1 shifts later entries right, keeping list positions equal to
			// page numbers.
			viewList.add((index+1), viewManager.designView(index+1, (index+1) % imageResourceCount));
			insertIndex = index+1;
			return viewList.get(index+1);
		}
		else if (index<lastIndex)
		{
			lastIndex = index;
			viewList.get(index+2).removeAllViewsInLayout();
			viewList.get(index+2).setBackgroundDrawable(null);
			ViewGroup viewGroup = viewManager.designView(index-1, (index-1) % imageResourceCount);
			
			((ViewGroup)viewList.get(index+2).getParent()).removeView(viewList.get(index+2));
			viewList.set(index-1, viewGroup);
			// set() at index-1 does not shift entries, so index+2 still refers to the cleared view
			// here.
			viewList.remove((index+2));
			
			insertIndex = index-1;
			viewManager.deleteViewFromViewGroup(insertIndex);
			
			return viewList.get(index-1);
		}
		else
		{
			lastIndex = index;
			return viewList.get(index);
		}
	}

	public void notifyScreenChanged(int i)
	{	
		// With totalViewSize 10, pages 2 through 8 are handled. Page 1 is handled only once more
		// than three views exist. Pages 0 and 9, and any repeat of lastIndex, are ignored.
		if (i>1 && i<(totalViewSize-1) && i != lastIndex)
		{	
			ViewGroup viewGroup = getView(i);
			viewManager.addViewToViewGroup(viewGroup, insertIndex);
			System.gc();
		}
		else if (i == 1 && viewList.size()>3 && i != lastIndex)
		{
			ViewGroup viewGroup = getView(i);
			viewManager.addViewToViewGroup(viewGroup, insertIndex);
			System.gc();
		}
	}
	
	public void setViewManager(ViewManager viewManager)
	{
		this.viewManager = viewManager;
	}
	
	public interface ViewManager
	{
		public void addViewToViewGroup(ViewGroup viewGroup, int i);
		public void deleteViewFromViewGroup(int i);
		public ViewGroup designView(int imageResIndex, int imageIndex);
	}
	
}
