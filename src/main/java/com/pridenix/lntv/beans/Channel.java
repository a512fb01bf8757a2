/*
 * One page of the emoji panel, holding the Business cells shown on it.
 */
package com.pridenix.lntv.beans;

import java.util.List;

/**
 * 功能描述：表情面板的一页
 */
public class Channel {

	/**
	 * 本页的表情
	 */
	private List<Business> businesses;

	/**
	 * Returns the stored list itself, not a copy; it is null until set.
	 */
	public List<Business> getBusinesses() {
		return businesses;
	}

	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
	}
}
