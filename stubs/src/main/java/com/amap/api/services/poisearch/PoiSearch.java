// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (the old services API is not on Maven Central):
// only the members the app calls. It searches the stand-in's own POI table (LocalPlaces), no network, and
// answers on the main thread with rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.LocalPlaces.Poi;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** null searches without a bound */
	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	/**
	 * The query's page of the POIs that match its keyword and category, lie in its city and within the
	 * bound, nearest first when the bound asks for it.
	 */
	public void searchPOIAsyn() {
		final SearchBound b = bound;
		ArrayList<Poi> found = new ArrayList<Poi>();
		for (Poi p : LocalPlaces.POIS) {
			if (p.matches(query.query) && p.matches(query.ctgr) && p.place.isIn(query.city)
					&& (b == null || distance(b, p) <= b.radius)) {
				found.add(p);
			}
		}
		if (b != null && b.isDistanceSort) {
			Collections.sort(found, new Comparator<Poi>() {
				@Override
				public int compare(Poi p1, Poi p2) {
					return Double.compare(distance(b, p1), distance(b, p2));
				}
			});
		}
		ArrayList<PoiItem> items = new ArrayList<PoiItem>();
		long from = (long) query.pageNum * query.pageSize;
		for (long i = from; i < found.size() && i < from + query.pageSize; i++) {
			items.add(found.get((int) i).toPoiItem(b == null ? null : b.center));
		}
		final PoiResult result = new PoiResult(query, items);
		final OnPoiSearchListener l = listener;
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				l.onPoiSearched(result, 0);
			}
		});
	}

	/** The details of one POI; null when no POI has that id. */
	public void searchPOIDetailAsyn(String poiId) {
		PoiItemDetail detail = null;
		for (Poi p : LocalPlaces.POIS) {
			if (p.id.equals(poiId)) {
				detail = new PoiItemDetail(p);
			}
		}
		final PoiItemDetail result = detail;
		final OnPoiSearchListener l = listener;
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				l.onPoiItemDetailSearched(result, 0);
			}
		});
	}

	private static double distance(SearchBound b, Poi p) {
		return LocalPlaces.distance(b.center.getLatitude(), b.center.getLongitude(), p.lat, p.lon);
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	/** A keyword, a category (may be empty) and a city (a name, city code or adcode; empty for anywhere). */
	public static class Query {
		final String query;
		final String ctgr;
		final String city;
		int pageSize = 20;
		int pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.ctgr = ctgr;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** pages count from 0 */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/** A circle, radius in metres. */
	public static class SearchBound {
		final LatLonPoint center;
		final int radius;
		final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.isDistanceSort = isDistanceSort;
		}
	}
}
