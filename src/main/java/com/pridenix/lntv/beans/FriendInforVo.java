/*
 * Profile page data for one user: personal details, activity counts, the follow state, the
 * last-visit time, and two image lists. It extends RootVo. All scalars, counts included, are
 * strings. The album and the recent-visitor list share the ImageResultVo type, so only the
 * accessor tells them apart.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：用户主页信息vo
 */
public class FriendInforVo extends RootVo {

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
	 * 用户号
	 */
	private String seq;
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
	 * 参加约会数
	 */
	private String joinNum;
	/**
	 * 发起约会数
	 */
	private String startNum;
	/**
	 * 是否已关注
	 */
	private String isFriend;
	/**
	 * 最近查看时间
	 */
	private String seeTime;
	/**
	 * 相册
	 */
	private ArrayList<ImageResultVo> result;
	/**
	 * 最近访客
	 */
	private ArrayList<ImageResultVo> imgResult;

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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * Height is free text as sent; it carries no unit and needs parsing before any numeric use.
	 */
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

	/**
	 * feeling and smoking are codes or labels stored unchanged; this class maps neither to
	 * readable text.
	 */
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
	 * joinNum counts appointments the user joined and startNum those the user started; both need
	 * Integer.parseInt before arithmetic and throw on empty text.
	 */
	public String getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	/**
	 * isFriend is a string flag, so a follow button must compare it with the expected value rather
	 * than test for null.
	 */
	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * seeTime is plain text with no enforced format.
	 */
	public String getSeeTime() {
		return seeTime;
	}

	public void setSeeTime(String seeTime) {
		this.seeTime = seeTime;
	}

	/**
	 * Album pictures, returned by reference and null until set.
	 */
	public ArrayList<ImageResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<ImageResultVo> result) {
		this.result = result;
	}

	/**
	 * Recent visitors, also typed ImageResultVo; mixing it up with getResult compiles without
	 * error, because both lists share one type.
	 */
	public ArrayList<ImageResultVo> getImgResult() {
		return imgResult;
	}

	public void setImgResult(ArrayList<ImageResultVo> imgResult) {
		this.imgResult = imgResult;
	}
}
