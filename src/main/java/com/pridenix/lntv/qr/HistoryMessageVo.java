/*
 * One scan history entry as CaptureActivity stores it in JSON: the decoded text, its type ("1" for
 * a network URL, "2" for other text) and the scan date as year, month 1-12 and day. fastjson reads
 * and writes the entry through the getters and setters.
 */
package com.pridenix.lntv.qr;

/**
 * 功能描述：扫码历史记录
 */
public class HistoryMessageVo {

	/**
	 * 扫码内容
	 */
	private String content;
	/**
	 * 内容类型
	 */
	private String type;
	/**
	 * 年
	 */
	private int year;
	/**
	 * 月
	 */
	private int month;
	/**
	 * 日
	 */
	private int day;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
