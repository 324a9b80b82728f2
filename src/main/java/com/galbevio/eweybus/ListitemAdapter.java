/*
 * Binds one bus line's stops to list rows. The constructor chooses once between the full stop list
 * and the trip's stops, and keeps the chosen list by reference, reading it on every call. Each row
 * stores a PicHelper in its tag, so its views are looked up only once. getView resets every marker
 * before it sets the first-row and last-row ones.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of one line's stops (resultlist_listitem): name and location, the get-on icon on the
 * first stop and the get-off icon on the last. showAll lists every stop, otherwise the stops in
 * arrStopname.
 */
public class ListitemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> rows;

	public ListitemAdapter(Context context, Activity activity, ArrayList<HashMap<String, Object>> arrayList,
			ArrayList<HashMap<String, Object>> arrStopname, boolean showAll) {
		this.context = context;
		// This choice is fixed for the adapter's life; showing the other list needs a new adapter.
		this.rows = showAll ? arrayList : arrStopname;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.resultlist_listitem, null);
			// The tag keeps the row's helper for the next time the ListView hands this view back
			// as convertView.
			convertView.setTag(new PicHelper(convertView));
		}
		PicHelper helper = (PicHelper) convertView.getTag();
		HashMap<String, Object> map = rows.get(position);
		String loc = (String) map.get("loc");
		helper.getStationNameLabel().setText((String) map.get("stopname"));
		// An empty loc shows loc1, as Composer does
		helper.getBusPriceLabel().setText(loc == null || loc.equals("") ? (String) map.get("loc1") : loc);
		// The bell is hidden on every row. The resets below are needed because a view recycled
		// from the first or last row would otherwise keep its hidden line and its icon.
		helper.getBellBtn().setVisibility(View.INVISIBLE);
		// A recycled row is reset first
		helper.getStationIcon().setVisibility(View.GONE);
		helper.getUpline().setVisibility(View.VISIBLE);
		helper.getDownline().setVisibility(View.VISIBLE);
		helper.getBusArrow().setVisibility(View.VISIBLE);
		if (position == 0) {
			helper.getUpline().setVisibility(View.GONE);
			helper.getStationIcon().setVisibility(View.VISIBLE);
			helper.getBusArrow().setVisibility(View.INVISIBLE);
			helper.getStationIcon().setBackgroundResource(R.drawable.search_geton);
		}
		// A one-stop list enters both branches; this one runs last, so that stop shows the get-off
		// icon.
		if (position == rows.size() - 1) {
			helper.getDownline().setVisibility(View.GONE);
			helper.getStationIcon().setVisibility(View.VISIBLE);
			helper.getBusArrow().setVisibility(View.INVISIBLE);
			helper.getStationIcon().setBackgroundResource(R.drawable.search_getoff);
		}
		return convertView;
	}
}
