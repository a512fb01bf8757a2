// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (the old services API is not on Maven
// Central): only the members the app calls.
package com.amap.api.services.geocoder;

/** The district a point lies in; every field is null when no known district is within the radius. */
public class RegeocodeAddress {

	private final String formatAddress;
	private final String province;
	private final String city;
	private final String district;
	private final String cityCode;

	RegeocodeAddress(String formatAddress, String province, String city, String district, String cityCode) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.district = district;
		this.cityCode = cityCode;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	/** the city's telephone area code, e.g. 024 */
	public String getCityCode() {
		return cityCode;
	}
}
