// Stand-in for AMap's com.amap.api.services.poisearch.Hotel (the old services API is not on Maven Central): only
// the members the app calls.
package com.amap.api.services.poisearch;

/** Details of a hotel POI, as text. */
public class Hotel {

	private final String rating;
	private final String lowestPrice;

	Hotel(String rating, String lowestPrice) {
		this.rating = rating;
		this.lowestPrice = lowestPrice;
	}

	public String getRating() {
		return rating;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}
}
