/*
 * Serves both the mall home page reply and the goods list reply: carousel images, categories, one
 * page of goods and a page count. Any list never set stays null, so each getter can return null.
 * pages is a String, so comparing it with a page index needs parsing.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：商城首页及商品列表返回的vo
 */
public class ShopCityFirstVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 轮播图
	 */
	private ArrayList<ImageVo> lunbo;
	/**
	 * 商品分类
	 */
	private ArrayList<ShopWareTypeVo> fenlei;
	/**
	 * 商品列表
	 */
	private ArrayList<ShopWareList> list;
	/**
	 * 总页数
	 */
	private String pages;

	public ArrayList<ImageVo> getLunbo() {
		return lunbo;
	}

	public void setLunbo(ArrayList<ImageVo> lunbo) {
		this.lunbo = lunbo;
	}

	public ArrayList<ShopWareTypeVo> getFenlei() {
		return fenlei;
	}

	public void setFenlei(ArrayList<ShopWareTypeVo> fenlei) {
		this.fenlei = fenlei;
	}

	public ArrayList<ShopWareList> getList() {
		return list;
	}

	public void setList(ArrayList<ShopWareList> list) {
		this.list = list;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}
}
