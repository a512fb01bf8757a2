// Stand-in for AMap's com.amap.api.location.AMapLocation (the old location API is not on Maven Central): the app
// reads only what android.location.Location has.
package com.amap.api.location;

import android.location.Location;

/** A fix; its provider is the one asked for ("lbs" is a network fix). */
public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
