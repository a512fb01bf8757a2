/*
 * Describes one goods item as shown in a list: id, name, relative image path, point price, cash
 * price and redeemed count. These fields use the same names as the matching ones in
 * ShopWareDetailsVo.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：商品列表中的商品vo
 */
public class ShopWareList {

	/**
	 * 商品id
	 */
	private String id;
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
	/**
	 * 已兑换数量
	 */
	private String bum_convert;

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

	/**
	 * bum_convert is a String count, so sorting or arithmetic on it needs a parse.
	 */
	public String getBum_convert() {
		return bum_convert;
	}

	public void setBum_convert(String bum_convert) {
		this.bum_convert = bum_convert;
	}
}
