/*
 * Carries a single popular city name through a plain getter and setter pair.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：热门城市vo
 */
public class HotCityAddressResultVo {

	/**
	 * 城市名
	 */
	private String hotName;

	public String getHotName() {
		return hotName;
	}

	public void setHotName(String hotName) {
		this.hotName = hotName;
	}
}
