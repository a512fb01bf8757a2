/*
 * Serializable record for one hot place, made of five string fields: name, star rating, price,
 * address and coordinates. The class does no parsing, so callers must convert the star rating,
 * price and coordinates before using them as numbers.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能: 热点城市场所列表 
 */
public class HotPlace implements Serializable{

	/**
	 * The field names use the spelling "palce", which the accessor names repeat.
	 */
	private String palceName;
	
	private String palceStar;
	
	private String palcePrice;
	
	private String palceAddress;
	
	private String palceCoord;

	public String getPalceName() {
		return palceName;
	}

	public void setPalceName(String palceName) {
		this.palceName = palceName;
	}

	public String getPalceStar() {
		return palceStar;
	}

	public void setPalceStar(String palceStar) {
		this.palceStar = palceStar;
	}

	public String getPalcePrice() {
		return palcePrice;
	}

	public void setPalcePrice(String palcePrice) {
		this.palcePrice = palcePrice;
	}

	public String getPalceAddress() {
		return palceAddress;
	}

	public void setPalceAddress(String palceAddress) {
		this.palceAddress = palceAddress;
	}

	public String getPalceCoord() {
		return palceCoord;
	}

	public void setPalceCoord(String palceCoord) {
		this.palceCoord = palceCoord;
	}
	
	
	
}
