/*
 * Full detail of one appointment: the initiator's profile, the appointment's settings and place,
 * the viewer's own state, and two lists for applicants and pictures. It extends RootVo, unlike the
 * shop beans built on BaseVo. Every scalar, including counts, coordinates and yes/no flags, is a
 * String, so any arithmetic or comparison must check for null and parse first.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：约会详情vo
 */
public class DateDetailVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 发起人id
	 */
	private String friendId;
	/**
	 * 发起人昵称
	 */
	private String nickName;
	/**
	 * 发起人头像
	 */
	private String imgUrl;
	/**
	 * 发起人性别
	 */
	private String sex;
	/**
	 * 发起人年龄
	 */
	private String age;
	/**
	 * 是否vip
	 */
	private String vip;
	/**
	 * 发起人的用户号
	 */
	private String seq;
	/**
	 * 约会类型
	 */
	private String type;
	/**
	 * 主题
	 */
	private String theme;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 标签
	 */
	private String label;
	/**
	 * 约会方式
	 */
	private String mold;
	/**
	 * 约会时间
	 */
	private String date;
	/**
	 * 约会时间
	 */
	private String appointDate;
	/**
	 * 约会状态
	 */
	private String appointStatus;
	/**
	 * 当前用户的报名状态
	 */
	private String applyStatus;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 邀约对象性别
	 */
	private String friendSex;
	/**
	 * 人数
	 */
	private String number;
	/**
	 * 消费方式
	 */
	private String consumption;
	/**
	 * 报名人数
	 */
	private String joinNum;
	/**
	 * 评论数
	 */
	private String commentNum;
	/**
	 * 查看人数
	 */
	private String seeCount;
	/**
	 * 是否有图片
	 */
	private String imgStatus;
	/**
	 * 是否被对方拉黑
	 */
	private String isBlack;
	/**
	 * 是否已关闭
	 */
	private String isClose;
	/**
	 * 是否是自己的约会
	 */
	private String isMyAppoint;
	/**
	 * 报名者
	 */
	private ArrayList<DateDetailResultVo> result;
	/**
	 * 约会图片
	 */
	private ArrayList<ImageResultVo> imgResult;

	/**
	 * friendId, nickName, imgUrl, sex, age, vip and seq all describe the initiator, not the viewer
	 * and not an applicant.
	 */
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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * type and mold are separate codes stored as sent; this class gives them no meaning and does
	 * not check their values.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMold() {
		return mold;
	}

	public void setMold(String mold) {
		this.mold = mold;
	}

	/**
	 * date and appointDate are separate fields although both are labelled as the appointment time;
	 * the class keeps both and never copies one into the other.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppointDate() {
		return appointDate;
	}

	public void setAppointDate(String appointDate) {
		this.appointDate = appointDate;
	}

	public String getAppointStatus() {
		return appointStatus;
	}

	public void setAppointStatus(String appointStatus) {
		this.appointStatus = appointStatus;
	}

	/**
	 * applyStatus describes the current viewer's application, whereas appointStatus describes the
	 * appointment itself, so the same appointment can show different applyStatus values to
	 * different users.
	 */
	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Coordinates are strings, so building a map point needs Double.parseDouble, which throws
	 * NullPointerException on null and NumberFormatException on malformed text such as an empty
	 * string.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * distance is whatever text the server sends; no unit is fixed or converted here.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFriendSex() {
		return friendSex;
	}

	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	/**
	 * Counts are strings; for example, joinNum "3" must go through Integer.parseInt before adding
	 * one, and an empty string makes that call throw.
	 */
	public String getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(String seeCount) {
		this.seeCount = seeCount;
	}

	public String getImgStatus() {
		return imgStatus;
	}

	public void setImgStatus(String imgStatus) {
		this.imgStatus = imgStatus;
	}

	/**
	 * isBlack, isClose and isMyAppoint are flag strings with no parsing here; compare each against
	 * the expected flag value instead of treating non-null as true.
	 */
	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public String getIsClose() {
		return isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

	public String getIsMyAppoint() {
		return isMyAppoint;
	}

	public void setIsMyAppoint(String isMyAppoint) {
		this.isMyAppoint = isMyAppoint;
	}

	/**
	 * Applicant rows as DateDetailResultVo, returned by reference; null until set.
	 */
	public ArrayList<DateDetailResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<DateDetailResultVo> result) {
		this.result = result;
	}

	/**
	 * Pictures as ImageResultVo, returned by reference; null until set, so check it before reading
	 * its size even when imgStatus claims pictures exist.
	 */
	public ArrayList<ImageResultVo> getImgResult() {
		return imgResult;
	}

	public void setImgResult(ArrayList<ImageResultVo> imgResult) {
		this.imgResult = imgResult;
	}
}
