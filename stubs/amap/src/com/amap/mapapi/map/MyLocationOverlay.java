// Stand-in for AMap v1 MyLocationOverlay: the phone's last known location (GPS, then network).
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import com.amap.mapapi.core.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private final LocationManager locationManager;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void enableMyLocation() {
		enabled = true;
	}

	/**
	 * Empty here, so no compass is ever drawn.
	 */
	public void enableCompass() {
	}

	public void disableMyLocation() {
		enabled = false;
	}

	public void disableCompass() {
	}

	/**
	 * Reads the system's last known fix on each call instead of a fix kept from location updates.
	 */
	public GeoPoint getMyLocation() {
		if (!enabled) {
			return null;
		}
		Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (l == null) {
			l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return l == null ? null : new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint p = getMyLocation();
		if (p != null && !shadow) {
			Point pt = mapView.getProjection().toPixels(p, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(pt.x, pt.y, 8, paint);
		}
	}
}
