/*
 * Holds the full detail of one goods item: identity, shop, images, prices in points and cash,
 * stock and purchase limits, freight, availability flags, delivery options, shop info and HTML
 * detail. Every scalar is a string, so nums, restriction, available and bum_convert must be parsed
 * before any comparison. Nothing here checks that available stays within restriction or nums.
 * Delivery choices appear twice: as the is_self and is_express flags and as the ys_type list of
 * ShipMethodVo.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：商品详情vo
 */
public class ShopWareDetailsVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 商品id
	 */
	private String id;
	/**
	 * 店铺id
	 */
	private String shop_id;
	/**
	 * 商品名
	 */
	private String name;
	/**
	 * 图片相对地址
	 */
	private String img_url;
	/**
	 * 商品图片
	 */
	private ArrayList<ImageVo> images;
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
	/**
	 * 库存
	 */
	private String nums;
	/**
	 * 限购数量
	 */
	private String restriction;
	/**
	 * 还可购买数量
	 */
	private String available;
	/**
	 * 运费
	 */
	private String freight;
	/**
	 * 是否可兑换，"0"不可兑换
	 */
	private String flag;
	/**
	 * 商品异常状态
	 */
	private String state;
	/**
	 * 是否可自取
	 */
	private String is_self;
	/**
	 * 是否可快递
	 */
	private String is_express;
	/**
	 * 配送方式
	 */
	private ArrayList<ShipMethodVo> ys_type;
	/**
	 * 商品介绍
	 */
	private String introduce;
	/**
	 * 店铺介绍
	 */
	private String shop_introduce;
	/**
	 * 店铺电话，逗号分隔
	 */
	private String shop_tel;
	/**
	 * 购买咨询数
	 */
	private String gou_zixuns;
	/**
	 * 图文详情（html）
	 */
	private String details;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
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

	/**
	 * images is the gallery list, kept apart from img_url, which is one relative path.
	 */
	public ArrayList<ImageVo> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageVo> images) {
		this.images = images;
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

	public String getBum_convert() {
		return bum_convert;
	}

	public void setBum_convert(String bum_convert) {
		this.bum_convert = bum_convert;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getRestriction() {
		return restriction;
	}

	public void setRestriction(String restriction) {
		this.restriction = restriction;
	}

	/**
	 * available is stored as given. For a restriction of "5" with two already bought, the value a
	 * caller sees is whatever was set, because no arithmetic happens here.
	 */
	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	/**
	 * Compare with "0".equals(getFlag()) so that a null flag does not throw.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIs_self() {
		return is_self;
	}

	public void setIs_self(String is_self) {
		this.is_self = is_self;
	}

	public String getIs_express() {
		return is_express;
	}

	public void setIs_express(String is_express) {
		this.is_express = is_express;
	}

	/**
	 * Returns the stored list itself, so toggling a ShipMethodVo's select flag through it changes
	 * this object's state.
	 */
	public ArrayList<ShipMethodVo> getYs_type() {
		return ys_type;
	}

	public void setYs_type(ArrayList<ShipMethodVo> ys_type) {
		this.ys_type = ys_type;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getShop_introduce() {
		return shop_introduce;
	}

	public void setShop_introduce(String shop_introduce) {
		this.shop_introduce = shop_introduce;
	}

	/**
	 * One string holds several numbers. Splitting on "," yields each number, e.g. "a,b" gives two
	 * entries.
	 */
	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getGou_zixuns() {
		return gou_zixuns;
	}

	public void setGou_zixuns(String gou_zixuns) {
		this.gou_zixuns = gou_zixuns;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
