/*
 * One candidate place for an appointment: a map point id, the name and address, region names and a
 * region code, coordinates, distance, and rating, spending and description text. It implements
 * Serializable, and every field is a String, so an instance serializes whole.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：约会地点vo
 */
public class HotAddressVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * poi id
	 */
	private String poiId;
	/**
	 * 地点名
	 */
	private String hotName;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 区
	 */
	private String area;
	/**
	 * 区域编码
	 */
	private String adcode;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lon;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 评分
	 */
	private String grade;
	/**
	 * 人均消费
	 */
	private String expend;
	/**
	 * 描述
	 */
	private String desc;

	/**
	 * poiId identifies the place in the map data it came from and is stored as sent.
	 */
	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getHotName() {
		return hotName;
	}

	public void setHotName(String hotName) {
		this.hotName = hotName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * adcode is a region code kept as a string, which preserves any leading zeros.
	 */
	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	/**
	 * This class orders lat before lon, while the date beans hold longitude and latitude; parse
	 * each with Double.parseDouble, which throws on null or empty text.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * distance is text as sent, with no unit fixed here.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * The rating is a string, so "4.5" needs parsing before it can be compared with other ratings.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * expend, the spending per person, is text, so a sort on it without parsing puts "100" before
	 * "50".
	 */
	public String getExpend() {
		return expend;
	}

	public void setExpend(String expend) {
		this.expend = expend;
	}

	/**
	 * desc is free text and may be null or empty.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
