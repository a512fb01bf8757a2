// Stand-in for AMap's com.amap.api.services.poisearch.Cinema (the old services API is not on Maven Central): only
// the members the app calls.
package com.amap.api.services.poisearch;

/** Details of a cinema POI, as text. */
public class Cinema {

	private final String rating;

	Cinema(String rating) {
		this.rating = rating;
	}

	public String getRating() {
		return rating;
	}
}
