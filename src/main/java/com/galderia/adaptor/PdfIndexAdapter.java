/*
 * Feeds a list view with PDF index entries, one row per vector element, showing its title and page
 * number. getView reuses or inflates a row and fills both text views in black. It then sizes their
 * text from the CoreClass window width minus height, dividing by a larger number on phones than on
 * large or extra-large screens, as isTablet judges.
 */
package com.galderia.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansato.mesnevi.CoreClass;
import com.galderia.mobile.mesnevi.PdfIndexItem;
import com.galderia.mobile.mesnevi.R;

import java.util.Vector;

public class PdfIndexAdapter extends BaseAdapter {
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it with the one
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private Vector<PdfIndexItem> pdfindex;
	private CoreClass coreClass;
	private Context context;
	
	public PdfIndexAdapter(Activity a,Context c, Vector<PdfIndexItem> pdfindex) {
		activity = a;
		this.pdfindex = pdfindex;
		context = c;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return pdfindex.size();
	}

	@Override
	public Object getItem(int position) {
		return pdfindex.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PdfIndexItem row = pdfindex.get(position);

		// A recycled row already has the right layout, so only a null convertView is inflated.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item_pdf, null);

		TextView title = (TextView) convertView.findViewById(R.id.pdftitle); // title
		TextView pagenumber = (TextView) convertView.findViewById(R.id.pagenumber); // pagenumber

		title.setText(row.getTitle());
		coreClass = CoreClass.getInstance();
		title.setTextColor(Color.BLACK);
		pagenumber.setText(row.getPageNumber());
		
		pagenumber.setTextColor(Color.BLACK);
		
		// For example, a 1280 by 800 window gives 480/16 = 30 on a tablet and 480/30 = 16 on a
		// phone; setTextSize reads these as scaled pixels.
		if (isTablet()){
			title.setTextSize((coreClass.getWindows_width() - coreClass.getWindows_hegiht()) / 16);
			pagenumber.setTextSize((coreClass.getWindows_width() - coreClass.getWindows_hegiht()) / 16);
		}else{
			title.setTextSize((coreClass.getWindows_width() - coreClass.getWindows_hegiht()) / 30);
			pagenumber.setTextSize((coreClass.getWindows_width() - coreClass.getWindows_hegiht()) / 30);
		}

		return convertView;
	}
	public boolean isTablet(){
		// Masks screenLayout down to its size bits before comparing it with each size class.
		boolean xlarge = ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		 
		return (xlarge || large); 
	}
}
