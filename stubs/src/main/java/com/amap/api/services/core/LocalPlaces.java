// Part of the stand-in for AMap's search services (the old com.amap.api.services API is not on Maven Central):
// its own small table of places and points of interest, plain data with no network, that the stand-in's
// geocoder, reverse geocoder, POI search and input tips search. Not an AMap class.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalPlaces {

	/** One district: province|city|district|city code|adcode|lat|lon */
	private static final String[] PLACE_ROWS = {
		"辽宁省|沈阳市|和平区|024|210102|41.7897|123.4065",
		"辽宁省|沈阳市|沈河区|024|210103|41.7965|123.4586",
		"辽宁省|沈阳市|皇姑区|024|210105|41.8245|123.4417",
		"辽宁省|沈阳市|铁西区|024|210106|41.8026|123.3506",
		"辽宁省|大连市|中山区|0411|210202|38.9185|121.6444",
		"北京市|北京市|朝阳区|010|110105|39.9215|116.4434",
		"北京市|北京市|海淀区|010|110108|39.9593|116.2981",
		"北京市|北京市|密云县|010|110228|40.3769|116.8432",
		"上海市|上海市|黄浦区|021|310101|31.2317|121.4846",
		"天津市|天津市|和平区|022|120101|39.1172|117.1952",
		"重庆市|重庆市|渝中区|023|500103|29.5531|106.5686",
	};

	/** One POI: id|name|tags|address|district adcode|lat|lon|deep type|rating|price */
	private static final String[] POI_ROWS = {
		"B0001|太原街美食城|美食,吃喝,餐厅|太原北街2号|210102|41.7968|123.4055|DINING|4.5|68",
		"B0002|中街小吃城|美食,吃喝,小吃|中街路128号|210103|41.8002|123.4630|DINING|4.0|35",
		"B0003|星光KTV(太原街店)|KTV,唱歌,休闲娱乐|太原南街10号|210102|41.7935|123.4070|||",
		"B0004|北行KTV|KTV,唱歌,休闲娱乐|长江街52号|210105|41.8290|123.4300|||",
		"B0005|太原街购物广场|商场,逛街,购物|太原北街1号|210102|41.7975|123.4060|||",
		"B0006|中街百货|商场,逛街,购物|中街路1号|210103|41.8010|123.4570|||",
		"B0007|和平影城|电影院,看电影,电影|南京北街200号|210102|41.7900|123.4120|CINEMA|4.6|",
		"B0008|北陵公园|公园,风景名胜,运动,休闲娱乐|泰山路12号|210105|41.8400|123.4260|SCENIC|4.7|6",
		"B0009|铁西体育馆|体育馆,运动|北二中路6号|210106|41.8100|123.3550|||",
		"B0010|和平宾馆|酒店,宾馆,住宿|中华路100号|210102|41.7930|123.4020|HOTEL|4.2|268",
		"B0011|三里屯美食街|美食,吃喝|三里屯路19号|110105|39.9330|116.4540|DINING|4.3|90",
		"B0012|中关村KTV|KTV,唱歌|中关村大街27号|110108|39.9830|116.3160|||",
		"B0013|南京路购物中心|商场,逛街,购物|南京东路300号|310101|31.2370|121.4800|||",
		"B0014|中山广场美食城|美食,吃喝|中山广场5号|210202|38.9190|121.6440|DINING|4.1|55",
		"B0015|解放碑美食街|美食,吃喝|解放碑步行街8号|500103|29.5570|106.5770|DINING|4.4|50",
	};

	public static final List<Place> PLACES = new ArrayList<Place>();
	public static final List<Poi> POIS = new ArrayList<Poi>();

	static {
		for (String row : PLACE_ROWS) {
			String[] f = row.split("\\|", -1);
			PLACES.add(new Place(f[0], f[1], f[2], f[3], f[4], Double.parseDouble(f[5]), Double.parseDouble(f[6])));
		}
		for (String row : POI_ROWS) {
			String[] f = row.split("\\|", -1);
			Place place = null;
			for (Place p : PLACES) {
				if (p.adCode.equals(f[4])) {
					place = p;
				}
			}
			POIS.add(new Poi(f[0], f[1], f[2].split(","), f[3], place, Double.parseDouble(f[5]),
					Double.parseDouble(f[6]), f[7], f[8], f[9]));
		}
	}

	private LocalPlaces() {
	}

	public static final class Place {
		public final String province, city, district, cityCode, adCode;
		public final double lat, lon;

		Place(String province, String city, String district, String cityCode, String adCode, double lat, double lon) {
			this.province = province;
			this.city = city;
			this.district = district;
			this.cityCode = cityCode;
			this.adCode = adCode;
			this.lat = lat;
			this.lon = lon;
		}

		/** e.g. 辽宁省沈阳市和平区, or 北京市朝阳区 where the city is the province */
		public String formatAddress() {
			return province + (city.equals(province) ? "" : city) + district;
		}

		/**
		 * city as the searches take it: empty (anywhere), a name (沈阳市 or 沈阳, 和平区, 辽宁省), a city code
		 * (024) or an adcode, where 210100 or 210000 stand for every district under them.
		 */
		public boolean isIn(String city) {
			if (city == null || city.length() == 0) {
				return true;
			}
			if (city.matches("\\d{6}")) {
				return adCode.startsWith(city.replaceAll("(00){1,2}$", ""));
			}
			return city.equals(cityCode) || city.equals(district) || names(this.city, city) || names(province, city);
		}

		/** Where in text this place is named: 4 for the district, 2 for the city, 1 for the province. */
		public int score(String text) {
			return (text.contains(district) ? 4 : 0) + (named(text, city) ? 2 : 0) + (named(text, province) ? 1 : 0);
		}
	}

	public static final class Poi {
		public final String id, name, address, deepType, rating, price;
		public final String[] tags;
		public final Place place;
		public final double lat, lon;

		Poi(String id, String name, String[] tags, String address, Place place, double lat, double lon,
				String deepType, String rating, String price) {
			this.id = id;
			this.name = name;
			this.tags = tags;
			this.address = address;
			this.place = place;
			this.lat = lat;
			this.lon = lon;
			this.deepType = deepType;
			this.rating = rating;
			this.price = price;
		}

		/** The keyword is in the name, or is (or holds) one of the tags; an empty keyword matches all. */
		public boolean matches(String keyword) {
			if (keyword == null || keyword.length() == 0 || name.contains(keyword)) {
				return true;
			}
			for (String tag : tags) {
				if (keyword.contains(tag)) {
					return true;
				}
			}
			return false;
		}

		public PoiItem toPoiItem(LatLonPoint center) {
			PoiItem item = new PoiItem(id, new LatLonPoint(lat, lon), name, address);
			item.provinceName = place.province;
			item.cityName = place.city;
			item.distance = center == null ? -1 : (int) distance(center.getLatitude(), center.getLongitude(), lat, lon);
			return item;
		}
	}

	/** name given in full (沈阳市) or without its last 省/市 (沈阳) */
	private static boolean names(String name, String given) {
		return name.equals(given) || name.equals(given + "市") || name.equals(given + "省");
	}

	private static boolean named(String text, String name) {
		return text.contains(name) || (name.length() > 2 && text.contains(name.substring(0, name.length() - 1)));
	}

	/** The place nearest to the point, if it lies within radius metres. */
	public static Place nearest(double lat, double lon, double radius) {
		Place best = null;
		double bestDistance = radius;
		for (Place p : PLACES) {
			double d = distance(lat, lon, p.lat, p.lon);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Answers reach the listeners on the main thread, after the call returns, as the search API's do. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
