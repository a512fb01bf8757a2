/*
 * One applicant row of an appointment's applicant list, as held in ApplyManageVo's result list.
 * Unlike the BaseVo and RootVo beans, it neither extends a base nor implements Serializable. Every
 * field, counts and flags included, is a String, so numeric or yes/no use needs parsing by the
 * reader.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：约会报名者vo
 */
public class ApplyManageResultVo {

	/**
	 * 报名记录id
	 */
	private String id;
	/**
	 * 报名者id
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
	 * 报名状态
	 */
	private String type;
	/**
	 * 报名时间
	 */
	private String createDate;

	/**
	 * id names the application record and friendId the applicant, so one user applying twice would
	 * give two ids with the same friendId.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	/**
	 * Age is stored as text; an empty or non-numeric value passes through unchanged, so convert it
	 * before comparing ages.
	 */
	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * vip is a flag string with no parsing here; a non-null value does not by itself mean the user
	 * is a VIP.
	 */
	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * The status code is stored exactly as received and never checked against a set of allowed
	 * values.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * createDate is plain text with no enforced format.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
