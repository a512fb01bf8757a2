/*
 * Holds one hot business district as a name plus longitude and latitude, all kept as strings, so
 * any numeric use of the coordinates needs a parse first.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：热门商圈vo
 */
public class HotBusinessVo {

	/**
	 * 商圈名
	 */
	private String name;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
