/*
 * Holds a goods item's rich detail on top of the BaseVo fields: an HTML string and a list of
 * detail images, both null until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：商品图文详情vo
 */
public class ShopWareCsVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 图文详情（html）
	 */
	private String details;
	/**
	 * 详情图片
	 */
	private ArrayList<ImageVo> images;

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public ArrayList<ImageVo> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageVo> images) {
		this.images = images;
	}
}
