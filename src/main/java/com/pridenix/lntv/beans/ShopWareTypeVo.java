/*
 * Represents one goods category with its id, name and relative icon path. It is Serializable, so
 * it can be written by Java serialization along with any serializable object that holds it.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：商品分类vo
 */
public class ShopWareTypeVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 分类id
	 */
	private String id;
	/**
	 * 分类名
	 */
	private String name;
	/**
	 * 分类图标相对地址
	 */
	private String original_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginal_url() {
		return original_url;
	}

	public void setOriginal_url(String original_url) {
		this.original_url = original_url;
	}
}
