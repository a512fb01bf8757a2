// Stand-in for AMap's com.amap.api.services.core.LatLonPoint (the old services API is not on Maven Central):
// only the members the app and map2d's PoiOverlay call.
package com.amap.api.services.core;

/** A point in degrees. */
public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
