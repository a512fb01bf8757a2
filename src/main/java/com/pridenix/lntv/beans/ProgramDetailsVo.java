/*
 * Holds a program's detail reply on top of RootVo's result code and description: name, image,
 * type, summary, activity text, participant count and two forms of the air time. openDate and
 * dateString are separate fields, so the raw date and its display text can differ. Neither one is
 * derived from the other here.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：节目详情vo
 */
public class ProgramDetailsVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 节目名
	 */
	private String name;
	/**
	 * 图片
	 */
	private String imgUrl;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 简介
	 */
	private String desc;
	/**
	 * 活动
	 */
	private String activity;
	/**
	 * 人数
	 */
	private String number;
	/**
	 * 开播时间
	 */
	private String openDate;
	/**
	 * 播出时间描述
	 */
	private String dateString;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	/**
	 * number is a String count, so comparisons or sums need parsing first.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}
}
