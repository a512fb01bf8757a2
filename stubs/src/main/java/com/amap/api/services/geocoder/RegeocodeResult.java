// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	/** never null */
	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
