// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeQuery (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.geocoder;

/** An address to find; city (a name, city code or adcode) is preferred when it matches. */
public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
