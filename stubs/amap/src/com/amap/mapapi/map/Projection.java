// Stand-in for AMap v1 Projection: linear degrees-to-pixels around the map centre, 256 px per 360 degrees at zoom 0.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerE6() {
		// This is a linear scale, unlike the library's Mercator projection.
		return 256.0 * (1 << mapView.zoom) / 360e6;
	}

	public Point toPixels(GeoPoint p, Point out) {
		if (out == null) {
			out = new Point();
		}
		double s = pixelsPerE6();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (p.getLongitudeE6() - mapView.center.getLongitudeE6()) * s);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (p.getLatitudeE6() - mapView.center.getLatitudeE6()) * s);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double s = pixelsPerE6();
		return new GeoPoint((int) Math.round(mapView.center.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / s),
				(int) Math.round(mapView.center.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / s));
	}
}
