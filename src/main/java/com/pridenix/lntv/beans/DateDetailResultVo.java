/*
 * One applicant as listed inside DateDetailVo's result list.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：约会详情中的报名者vo
 */
public class DateDetailResultVo {

	/**
	 * 用户id
	 */
	private String friendId;
	/**
	 * 昵称
	 */
	private String friendName;
	/**
	 * 年龄
	 */
	private String friendAge;
	/**
	 * 头像
	 */
	private String imgUrl;
	/**
	 * 性别
	 */
	private String sex;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	/**
	 * Named friendName and friendAge here, whereas the other user beans use nickName and age, so
	 * code that maps between them has to rename these fields.
	 */
	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	/**
	 * Age is a string; an empty or non-numeric value passes through unchanged.
	 */
	public String getFriendAge() {
		return friendAge;
	}

	public void setFriendAge(String friendAge) {
		this.friendAge = friendAge;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * sex is a code string stored as sent, with no fixed set of values checked here.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
