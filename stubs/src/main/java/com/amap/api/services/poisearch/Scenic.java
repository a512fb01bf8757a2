// Stand-in for AMap's com.amap.api.services.poisearch.Scenic (the old services API is not on Maven Central): only
// the members the app calls.
package com.amap.api.services.poisearch;

/** Details of a scenic POI, as text. */
public class Scenic {

	private final String rating;
	private final String price;

	Scenic(String rating, String price) {
		this.rating = rating;
		this.price = price;
	}

	public String getRating() {
		return rating;
	}

	public String getPrice() {
		return price;
	}
}
