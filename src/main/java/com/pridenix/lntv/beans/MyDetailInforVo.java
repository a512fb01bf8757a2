/*
 * Holds the current user's full profile reply on top of RootVo's result code and description: text
 * profile fields plus the album as a list of ImageResultVo. Every scalar is a string, including
 * age, birthday, height and the vip and smoking flags, so this class does no formatting or
 * parsing.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：我的资料vo
 */
public class MyDetailInforVo extends RootVo {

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
	 * 生日
	 */
	private String birthday;
	/**
	 * 是否vip
	 */
	private String vip;
	/**
	 * 身高
	 */
	private String height;
	/**
	 * 职业
	 */
	private String job;
	/**
	 * 情感状态
	 */
	private String feeling;
	/**
	 * 是否吸烟
	 */
	private String smoking;
	/**
	 * 签名
	 */
	private String signature;
	/**
	 * 相册
	 */
	private ArrayList<ImageResultVo> result;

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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * vip is text, not a boolean, so callers compare its string value.
	 */
	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getFeeling() {
		return feeling;
	}

	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	public String getSmoking() {
		return smoking;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes are seen by every holder
	 * of this object. It is null until setResult runs.
	 */
	public ArrayList<ImageResultVo> getResult() {
		return result;
	}

	/**
	 * Keeps the given reference as is, so passing null clears the album.
	 */
	public void setResult(ArrayList<ImageResultVo> result) {
		this.result = result;
	}
}
