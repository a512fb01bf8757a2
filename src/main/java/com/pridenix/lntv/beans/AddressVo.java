/*
 * Bean for one delivery address. It extends BaseVo, so one object can carry both the address and
 * the reply's code and message when it is the whole default-address response.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：收货地址vo（也是默认地址接口的返回）
 */
public class AddressVo extends BaseVo {

	/**
	 * Fixed at 1L so Java serialization accepts stored instances as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 地址id
	 */
	private String id;
	/**
	 * 联系人
	 */
	private String connect_name;
	/**
	 * 联系电话
	 */
	private String connect_tel;
	/**
	 * 所在地区
	 */
	private String area;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 是否默认地址，"1"为默认
	 */
	private String is_default;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConnect_name() {
		return connect_name;
	}

	public void setConnect_name(String connect_name) {
		this.connect_name = connect_name;
	}

	public String getConnect_tel() {
		return connect_tel;
	}

	public void setConnect_tel(String connect_tel) {
		this.connect_tel = connect_tel;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * No parsing happens here, so a default check is a string comparison with "1", and null means
	 * the value was never set.
	 */
	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
