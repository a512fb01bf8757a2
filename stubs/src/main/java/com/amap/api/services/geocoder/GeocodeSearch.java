// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (the old services API is not on Maven
// Central): only the members the app calls. It works on the stand-in's own table (LocalPlaces), no network,
// and answers on the main thread with rCode 0.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.LocalPlaces.Place;
import com.amap.api.services.core.LocalPlaces.Poi;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	/** the coordinate type of the map (GCJ-02) */
	public static final String AMAP = "autonavi";

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Names the known district nearest to the point within the query's radius. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		Place p = LocalPlaces.nearest(point.getLatitude(), point.getLongitude(), query.getRadius());
		final RegeocodeResult result = new RegeocodeResult(p == null ? new RegeocodeAddress(null, null, null, null, null)
				: new RegeocodeAddress(p.formatAddress(), p.province, p.city, p.district, p.cityCode));
		final OnGeocodeSearchListener l = listener;
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				l.onRegeocodeSearched(result, 0);
			}
		});
	}

	/**
	 * Finds what the address names: a known POI named in it, else the districts that it names most
	 * closely (district, city, province). Matches in the query's city come first when there are any.
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		String text = query.getLocationName() == null ? "" : query.getLocationName();
		List<GeocodeAddress> all = new ArrayList<GeocodeAddress>();
		List<GeocodeAddress> inCity = new ArrayList<GeocodeAddress>();
		int top = 1;
		int pois = LocalPlaces.POIS.size();
		for (int i = 0; i < pois + LocalPlaces.PLACES.size(); i++) {
			Place place;
			LatLonPoint point;
			int score;
			if (i < pois) {
				Poi poi = LocalPlaces.POIS.get(i);
				place = poi.place;
				point = new LatLonPoint(poi.lat, poi.lon);
				score = text.contains(poi.name) ? 8 : 0;
			} else {
				place = LocalPlaces.PLACES.get(i - pois);
				point = new LatLonPoint(place.lat, place.lon);
				score = place.score(text);
			}
			if (score < top) {
				continue;
			}
			if (score > top) {
				top = score;
				all.clear();
				inCity.clear();
			}
			GeocodeAddress a = new GeocodeAddress(place.province, place.city, place.district, point);
			all.add(a);
			if (place.isIn(query.getCity())) {
				inCity.add(a);
			}
		}
		final GeocodeResult result = new GeocodeResult(inCity.isEmpty() ? all : inCity);
		final OnGeocodeSearchListener l = listener;
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				l.onGeocodeSearched(result, 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
