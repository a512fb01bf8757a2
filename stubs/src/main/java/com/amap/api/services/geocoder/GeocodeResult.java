// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> geocodeAddressList;

	GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
		this.geocodeAddressList = geocodeAddressList;
	}

	/** best match first; empty when nothing matched */
	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
