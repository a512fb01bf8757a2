/*
 * One province, city or district from the local city database. The rows form a tree in which
 * lastCityId holds the parent row's cityId.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：省、市、区vo（本地城市库）
 */
public class CityVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private String cityId;
	/**
	 * 名称
	 */
	private String cityName;
	/**
	 * 上级id
	 */
	private String lastCityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * The children of a region are the rows whose lastCityId equals its cityId, so listing cities
	 * under a province means filtering on this value.
	 */
	public String getLastCityId() {
		return lastCityId;
	}

	public void setLastCityId(String lastCityId) {
		this.lastCityId = lastCityId;
	}
}
