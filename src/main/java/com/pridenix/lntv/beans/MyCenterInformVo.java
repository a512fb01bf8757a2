/*
 * Holds the personal center data on top of RootVo's result code and description: profile basics,
 * membership flag, job, score, viewer and blacklist counts, and the latest visitor's avatar. Every
 * field is a String, counts included, so callers parse before any arithmetic and must expect null
 * for any field never set.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：个人中心vo
 */
public class MyCenterInformVo extends RootVo {

	private static final long serialVersionUID = 1L;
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
	 * 职业
	 */
	private String job;
	/**
	 * 积分
	 */
	private String score;
	/**
	 * 查看人数
	 */
	private String lookNumber;
	/**
	 * 黑名单人数
	 */
	private String blackNumber;
	/**
	 * 最近访客头像
	 */
	private String friendImg;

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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	/**
	 * This score is a String, unlike the int score in LoginInforVo, so moving a value between the
	 * two needs a conversion.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLookNumber() {
		return lookNumber;
	}

	public void setLookNumber(String lookNumber) {
		this.lookNumber = lookNumber;
	}

	public String getBlackNumber() {
		return blackNumber;
	}

	public void setBlackNumber(String blackNumber) {
		this.blackNumber = blackNumber;
	}

	public String getFriendImg() {
		return friendImg;
	}

	public void setFriendImg(String friendImg) {
		this.friendImg = friendImg;
	}
}
