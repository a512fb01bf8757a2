/*
 * Represents one favorited goods entry. id and obj_id are distinct keys: id names the favorite
 * record and obj_id names the goods it points to, so the two must not be swapped. Both the point
 * price and the cash price are strings.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：我的收藏中的商品vo
 */
public class MyCollectionVo {

	/**
	 * 收藏id
	 */
	private String id;
	/**
	 * 商品id
	 */
	private String obj_id;
	/**
	 * 商品名
	 */
	private String name;
	/**
	 * 图片相对地址
	 */
	private String img_url;
	/**
	 * 积分价
	 */
	private String price;
	/**
	 * 现金价
	 */
	private String cash;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}
}
