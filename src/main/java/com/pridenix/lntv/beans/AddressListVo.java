/*
 * Response bean that adds one list of AddressVo to the code, message and host fields it inherits
 * from BaseVo.
 */
package com.pridenix.lntv.beans;

import java.util.List;

/**
 * 功能描述：收货地址列表vo
 */
public class AddressListVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 地址列表
	 */
	private List<AddressVo> list;

	/**
	 * Returns the stored list itself, not a copy; it stays null until set.
	 */
	public List<AddressVo> getList() {
		return list;
	}

	public void setList(List<AddressVo> list) {
		this.list = list;
	}
}
