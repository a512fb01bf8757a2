// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeAddress (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** One match of a geocode search. */
public class GeocodeAddress {

	private final String province;
	private final String city;
	private final String district;
	private final LatLonPoint latLonPoint;

	GeocodeAddress(String province, String city, String district, LatLonPoint latLonPoint) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.latLonPoint = latLonPoint;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
