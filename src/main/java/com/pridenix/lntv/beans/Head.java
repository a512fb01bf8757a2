/*
 * Pairs an emoji's name with the name of its image file. Unlike Business, it keeps no drawable id
 * or cell type.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：表情（名称与图片名）
 */
public class Head {

	/**
	 * 表情名
	 */
	private String name;
	/**
	 * 图片名
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * value is a name, not a resource id, so turning it into a drawable needs a lookup by name.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
