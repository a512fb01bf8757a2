// Stand-in for AMap's com.amap.api.location.AMapLocationListener (the old location API is not on Maven
// Central): only what the app implements.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
