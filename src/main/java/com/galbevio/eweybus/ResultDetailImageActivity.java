/*
 * Shows one stop on a map. It reads the stop's name and its coordinates in degrees from the
 * launching intent, pins the stop with a single overlay item, and centres the map on it at zoom
 * 18.
 */
package com.galbevio.eweybus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A stop's detail: its name and its place on the map, from the extras stopname, x and y.
 */
public class ResultDetailImageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_detail_image);
		Bundle extras = getIntent().getExtras();
		// The extras must include stopname, x and y; a missing x or y makes Double.valueOf throw
		// before the map is set up.
		String stopname = extras.getString("stopname");
		((TextView) findViewById(R.id.titleLabel)).setText(stopname);

		// 度转微度, latitude (y) first, as the other map screens do
		GeoPoint point = new GeoPoint((int) (Double.valueOf(extras.getString("y")) * 1E6),
				(int) (Double.valueOf(extras.getString("x")) * 1E6));
		// The point holds whole microdegrees, truncated: a y of "38.9210" becomes a latitude of
		// about 38921000.
		MapView mapView = (MapView) findViewById(R.id.mapview);
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(R.drawable.map_pin), mapView);
		overlay.addItem(new OverlayItem(point, stopname, ""));
		mapView.getOverlays().add(overlay);
		mapView.getController().setCenter(point);
		mapView.getController().setZoom(18);
		// Redraws the map so that the pin just added appears.
		mapView.refresh();
	}

	public void backBtnPress(View v) {
		finish();
	}
}
