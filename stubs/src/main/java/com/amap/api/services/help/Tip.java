// Stand-in for AMap's com.amap.api.services.help.Tip (the old services API is not on Maven Central): only the
// members the app calls.
package com.amap.api.services.help;

/** One input tip: a name, the district it lies in (e.g. 辽宁省沈阳市和平区) and that district's adcode. */
public class Tip {

	private final String name;
	private final String district;
	private final String adcode;

	Tip(String name, String district, String adcode) {
		this.name = name;
		this.district = district;
		this.adcode = adcode;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdcode() {
		return adcode;
	}
}
