/*
 * Supplies list rows from a list of string maps, one map per position, putting each map's name,
 * album and length values into three text views of the ayet layout. getCount and getItem read that
 * same list, item ids are the positions, and the inflater taken from the activity builds new rows.
 */
package com.galderia.mp3chooser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galderia.mobile.mesnevi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FileArrayAdapter extends BaseAdapter{

	
	private Activity activity;
	private ArrayList<HashMap<String, String>> myYazi;
	private LayoutInflater inflater = null;
	
	public FileArrayAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        myYazi = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {
		return myYazi.size();
	}

	@Override
	public Object getItem(int position) {
		return myYazi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap<String, String> songInfoList = new HashMap<String, String>();
		songInfoList = myYazi.get(position);
		
		
		View vi = convertView;
        // A recycled row is reused as is; only when none is passed is a new one inflated, with no
        // parent attached.
        if(convertView==null)
            vi = inflater.inflate(R.layout.ayet, null);

        TextView songName = (TextView)vi.findViewById(R.id.song_name); // Şarkı ismi
        TextView Album = (TextView)vi.findViewById(R.id.song_album); // Açılan Albüm
        TextView songLength = (TextView)vi.findViewById(R.id.song_length); // Şarkı süresi

        // A missing key gives null, which TextView shows as empty text.
        songName.setText(songInfoList.get("name"));
        Album.setText(songInfoList.get("album"));
        songLength.setText(songInfoList.get("length"));
		
		return vi;
	}
}
