// Stand-in for the Baidu map SDK (not served by any registry): moves its MapView's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Ignored here; the SDK switches map click handling.
	 */
	public void enableClick(boolean enable) {
	}

	public void setZoom(float zoom) {
		mapView.zoomLevel = zoom;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	/** No animation here: the centre moves at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
