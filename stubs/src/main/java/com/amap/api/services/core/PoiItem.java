// Stand-in for AMap's com.amap.api.services.core.PoiItem (the old services API is not on Maven Central): only
// the members the app and map2d's PoiOverlay call.
package com.amap.api.services.core;

/** A point of interest: title is its name, snippet its address. */
public class PoiItem {

	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;
	String provinceName;
	String cityName;
	/** metres from the search centre, -1 when the search had none */
	int distance = -1;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public int getDistance() {
		return distance;
	}
}
