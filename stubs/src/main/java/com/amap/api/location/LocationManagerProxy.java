// Device stand-in for AMap's com.amap.api.location.LocationManagerProxy (the old location API is not on Maven
// Central): only the members the app calls. There is no positioning: the fix is the setting lntv.lat/lntv.lon
// (JVM system properties, degrees), by default a point in Shenyang. It answers on the main thread at once,
// then looks again every minTime ms and reports a fix that moved at least minDistance metres, until destroy().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private static final String DEFAULT_LAT = "41.7960";
	private static final String DEFAULT_LON = "123.4100";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, final long minTime, final float minDistance,
			final AMapLocationListener listener) {
		Runnable look = new Runnable() {
			AMapLocation last;

			@Override
			public void run() {
				AMapLocation fix = new AMapLocation(provider);
				fix.setLatitude(Double.parseDouble(System.getProperty("lntv.lat", DEFAULT_LAT)));
				fix.setLongitude(Double.parseDouble(System.getProperty("lntv.lon", DEFAULT_LON)));
				fix.setTime(System.currentTimeMillis());
				if (last == null || last.distanceTo(fix) >= minDistance) {
					last = fix;
					listener.onLocationChanged(fix);
				}
				// the listener may have called destroy()
				if (minTime > 0 && updates.get(listener) == this) {
					main.postDelayed(this, minTime);
				}
			}
		};
		Runnable old = updates.put(listener, look);
		if (old != null) {
			main.removeCallbacks(old);
		}
		main.post(look);
	}

	/** Stops every request. */
	public void destroy() {
		for (Runnable look : updates.values()) {
			main.removeCallbacks(look);
		}
		updates.clear();
	}
}
