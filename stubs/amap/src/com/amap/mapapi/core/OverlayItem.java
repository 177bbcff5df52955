// Stand-in for AMap v1 OverlayItem.
package com.amap.mapapi.core;

public class OverlayItem {

	private final GeoPoint point;
	private final String title;

	/**
	 * The snippet is dropped, unlike the library item, which keeps it.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
