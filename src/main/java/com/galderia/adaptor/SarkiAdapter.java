/*
 * Feeds a list view from a vector of RSS items, one row each, showing the title in black and the
 * album and length in dark gray.
 */
package com.galderia.adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galderia.mobile.mesnevi.R;
import com.galderia.mobile.mesnevi.RSSItem;

import java.util.Vector;

public class SarkiAdapter extends BaseAdapter {
	/**
	 * Static and shared by every instance; each new adapter overwrites it with its own activity's
	 * inflater.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private Vector<RSSItem> sarkiList;

	
	public SarkiAdapter(Activity a, Vector<RSSItem> list) {
		activity = a;
		sarkiList = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return sarkiList.size();
	}

	@Override
	public Object getItem(int position) {
		return sarkiList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids equal positions, so they stop matching the same item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RSSItem row = sarkiList.get(position);

		// Reused rows keep their layout, so only a null convertView is inflated. Every field is
		// still set below, because a reused row would otherwise show the previous item's text.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item_mt, null);

		TextView music_name = (TextView) convertView.findViewById(R.id.song_name); // name
		TextView album = (TextView) convertView.findViewById(R.id.song_album); // album
		TextView length = (TextView)convertView.findViewById(R.id.song_length); //length
		
		music_name.setText(row.getTitle());
		music_name.setTextColor(Color.BLACK);
		
		album.setText(row.getAlbum());
		album.setTextColor(Color.DKGRAY);
		
		length.setText(row.getLength());
		length.setTextColor(Color.DKGRAY);
		
		
		return convertView;
	}
}
