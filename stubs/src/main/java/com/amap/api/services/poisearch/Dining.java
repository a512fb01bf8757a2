// Stand-in for AMap's com.amap.api.services.poisearch.Dining (the old services API is not on Maven Central): only
// the members the app calls.
package com.amap.api.services.poisearch;

/** Details of a dining POI, as text. */
public class Dining {

	private final String rating;
	private final String cost;

	Dining(String rating, String cost) {
		this.rating = rating;
		this.cost = cost;
	}

	public String getRating() {
		return rating;
	}

	public String getCost() {
		return cost;
	}
}
