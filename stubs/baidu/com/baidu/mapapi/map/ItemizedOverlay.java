// Stand-in for the Baidu map SDK (not served by any registry): keeps its pins and their centre; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * Both arguments are dropped here; the SDK overlay keeps the marker as each pin's default
	 * image.
	 */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** The middle of the pins' bounding box; (0, 0) without pins. */
	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return new GeoPoint(0, 0);
		}
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (Item item : items) {
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
		return new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLon + maxLon) / 2));
	}

	/** A tap on the pin at index. */
	public boolean onTap(int index) {
		return false;
	}

	/** A tap on the map outside the pins. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
