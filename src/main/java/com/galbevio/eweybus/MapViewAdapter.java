/*
 * Shows the map screen's stops as numbered rows, keeping the given list by reference. Every bind
 * looks up its three views by id again and resets the icon, so a recycled row carries nothing over
 * from its last use.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the map screen's stop list (map_listview_listitem): the stop's number and name.
 */
public class MapViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> rows;

	public MapViewAdapter(Context context, Activity activity, ArrayList<HashMap<String, Object>> arrayList) {
		this.context = context;
		this.rows = arrayList;
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Numbers start at one: the row at position 2 shows "3".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.map_listview_listitem, null);
		}
		((ImageView) convertView.findViewById(R.id.busStopIcon)).setBackgroundResource(R.drawable.alert_grey);
		((TextView) convertView.findViewById(R.id.stationNameLabel)).setText((String) rows.get(position).get("stopname"));
		((TextView) convertView.findViewById(R.id.busSeqLabel)).setText(String.valueOf(position + 1));
		return convertView;
	}
}
