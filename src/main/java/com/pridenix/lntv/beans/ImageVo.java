/*
 * Holds one mall image record with an id and two relative path fields. Because it is Serializable,
 * any field added later must also be a serializable type.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：商城图片vo（轮播图、商品图）
 */
public class ImageVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 轮播图对应的商品id
	 */
	private String id;
	/**
	 * 图片相对地址
	 */
	private String img_url;
	/**
	 * 商品图片相对地址
	 */
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
