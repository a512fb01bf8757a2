// Stand-in for AMap's com.amap.api.services.help.Inputtips (the old services API is not on Maven Central): only
// the members the app calls. Tips come from the stand-in's own table (LocalPlaces), no network, on the main
// thread with rCode 0.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.LocalPlaces.Place;
import com.amap.api.services.core.LocalPlaces.Poi;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/**
	 * Tips for the POIs and districts whose names hold the keyword (POIs also by kind, e.g. 美食); those in
	 * city (a name, city code or adcode) come first.
	 */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("empty keyword");
		}
		final List<Tip> tips = new ArrayList<Tip>();
		List<Tip> elsewhere = new ArrayList<Tip>();
		for (Poi p : LocalPlaces.POIS) {
			if (p.matches(keyword)) {
				(p.place.isIn(city) ? tips : elsewhere).add(new Tip(p.name, p.place.formatAddress(), p.place.adCode));
			}
		}
		for (Place p : LocalPlaces.PLACES) {
			if (p.formatAddress().contains(keyword)) {
				(p.isIn(city) ? tips : elsewhere).add(new Tip(p.district, p.formatAddress(), p.adCode));
			}
		}
		tips.addAll(elsewhere);
		LocalPlaces.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
