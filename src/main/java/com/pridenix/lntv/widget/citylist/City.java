/*
 * A row of a city list that stores its fields once at construction. Only the name, first letter
 * and the public type field can be read back.
 */
package com.pridenix.lntv.widget.citylist;

/**
 * 城市列表的一行。type为1是分组标题（置顶），0是普通城市。
 */
public class City {

	private String id;
	private String name;
	private String pinyin;
	private String firstLetter;
	private String province;
	public int type;

	public City(String id, String name, String pinyin, String firstLetter, String province, int type) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
		this.firstLetter = firstLetter;
		this.province = province;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getFirstLetter() {
		return firstLetter;
	}
}
