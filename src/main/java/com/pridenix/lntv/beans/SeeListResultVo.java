/*
 * Describes one user who viewed the current user's profile: id, nickname, avatar, sex, age, VIP
 * flag and view time, all strings. Age and lookDate are text, so sorting visitors by them needs
 * parsing first.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：查看过我的用户vo
 */
public class SeeListResultVo {

	/**
	 * 用户id
	 */
	private String friendId;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像
	 */
	private String imgUrl;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 是否vip
	 */
	private String vip;
	/**
	 * 查看时间
	 */
	private String lookDate;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * lookDate is returned unparsed, so any formatting for display happens outside this class.
	 */
	public String getLookDate() {
		return lookDate;
	}

	public void setLookDate(String lookDate) {
		this.lookDate = lookDate;
	}
}
