/*
 * Carries the login or registration reply. RootVo supplies the result code and description, and
 * this class adds the user's identity, profile basics, score data and one date still awaiting
 * review. Most fields are strings as received, but score is an int, so a score that is never set
 * reads as 0 rather than null.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：登录、注册返回的vo
 */
public class LoginInforVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 商城用户编号
	 */
	private String userCode;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 头像
	 */
	private String imgurl;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 用户号
	 */
	private String seq;
	/**
	 * 积分
	 */
	private int score;
	/**
	 * 登录增加的积分
	 */
	private String addScore;
	/**
	 * 待评价的约会
	 */
	private DateListDetailVo appointListDTO;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * addScore is a String while score is an int, so adding the two needs a parse first.
	 */
	public String getAddScore() {
		return addScore;
	}

	public void setAddScore(String addScore) {
		this.addScore = addScore;
	}

	/**
	 * Null unless setAppointListDTO was called with a value.
	 */
	public DateListDetailVo getAppointListDTO() {
		return appointListDTO;
	}

	public void setAppointListDTO(DateListDetailVo appointListDTO) {
		this.appointListDTO = appointListDTO;
	}
}
