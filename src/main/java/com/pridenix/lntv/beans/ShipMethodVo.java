/*
 * Represents one delivery option: a code, a display name and a cost string, plus a mutable select
 * flag that defaults to false. In a list of these, the select flag can mark which option is
 * currently chosen.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：配送方式vo
 */
public class ShipMethodVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 配送方式
	 */
	private String code;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 运费
	 */
	private String cost;
	/**
	 * 是否选中
	 */
	private boolean select;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
