/*
 * Shared result bean for several actions, such as comments, applications, shares and phone-number
 * checks, built on RootVo. Each action's reply fills its own subset of these fields.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：通用结果vo（评论、报名、分享、手机号是否注册等）
 */
public class DetailCommentVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	private String id;
	/**
	 * 获得的积分
	 */
	private String score;
	/**
	 * 增加的积分
	 */
	private String addScore;
	/**
	 * 手机号是否已注册，"1"已注册
	 */
	private String isExist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * score and addScore are separate strings; the class keeps both and never computes one from
	 * the other.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddScore() {
		return addScore;
	}

	public void setAddScore(String addScore) {
		this.addScore = addScore;
	}

	/**
	 * Registration is marked by the string "1"; nothing here maps other values or null to a
	 * boolean.
	 */
	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}
}
