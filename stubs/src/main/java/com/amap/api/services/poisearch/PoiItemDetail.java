// Stand-in for AMap's com.amap.api.services.poisearch.PoiItemDetail (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LocalPlaces.Poi;

/** The deeper details of one POI: which kind it is, and the details of that kind. */
public class PoiItemDetail {

	public enum DeepType {
		DINING, HOTEL, CINEMA, SCENIC
	}

	private final DeepType deepType;
	private Dining dining;
	private Hotel hotel;
	private Cinema cinema;
	private Scenic scenic;

	PoiItemDetail(Poi poi) {
		deepType = poi.deepType.length() == 0 ? null : DeepType.valueOf(poi.deepType);
		if (deepType == DeepType.DINING) {
			dining = new Dining(poi.rating, poi.price);
		} else if (deepType == DeepType.HOTEL) {
			hotel = new Hotel(poi.rating, poi.price);
		} else if (deepType == DeepType.CINEMA) {
			cinema = new Cinema(poi.rating);
		} else if (deepType == DeepType.SCENIC) {
			scenic = new Scenic(poi.rating, poi.price);
		}
	}

	/** null for a POI with no details */
	public DeepType getDeepType() {
		return deepType;
	}

	public Dining getDining() {
		return dining;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public Cinema getCinema() {
		return cinema;
	}

	public Scenic getScenic() {
		return scenic;
	}
}
