// Stand-in for the Baidu map SDK (not served by any registry): a popup layer that shows nothing.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}

	public void hidePop() {
	}
}
