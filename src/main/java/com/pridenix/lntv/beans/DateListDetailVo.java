/*
 * One appointment as shown in an appointment list. Besides the initiator and appointment fields
 * shared with DateDetailVo, it adds region names, extra counts, and a list of DateMainViewpagerVo
 * slides. It implements Serializable directly, and every field is a String or an ArrayList of the
 * Serializable DateMainViewpagerVo, so a whole item can be serialized; a field of a
 * non-serializable type would break that.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能描述：约会列表中的约会vo
 */
public class DateListDetailVo implements Serializable {

	/**
	 * Fixed at 1L so serialized items stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 约会id
	 */
	private String appointId;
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
	 * 发布时间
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
	 * 省
	 */
	private String appointProvince;
	/**
	 * 市
	 */
	private String appointCity;
	/**
	 * 区
	 */
	private String appointArea;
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
	 * 申请数
	 */
	private String applyNum;
	/**
	 * 评论数
	 */
	private String commentNum;
	/**
	 * 评价数
	 */
	private String reviewNum;
	/**
	 * 是否有图片
	 */
	private String imgStatus;
	/**
	 * 列表中插入的轮播图
	 */
	private ArrayList<DateMainViewpagerVo> dateMainViewpagerVos;

	/**
	 * appointId identifies the appointment and friendId its initiator; DateDetailVo declares no
	 * appointId field.
	 */
	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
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
	 * Here date is documented as the publish time and appointDate as the meeting time, while
	 * DateDetailVo labels both as meeting time, so copying fields by name between the two may not
	 * keep the same meaning.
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
	 * appointProvince, appointCity and appointArea hold whatever the server sends; nothing here
	 * ties them to CityVo ids.
	 */
	public String getAppointProvince() {
		return appointProvince;
	}

	public void setAppointProvince(String appointProvince) {
		this.appointProvince = appointProvince;
	}

	public String getAppointCity() {
		return appointCity;
	}

	public void setAppointCity(String appointCity) {
		this.appointCity = appointCity;
	}

	public String getAppointArea() {
		return appointArea;
	}

	public void setAppointArea(String appointArea) {
		this.appointArea = appointArea;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Longitude and latitude are strings that need null checks and parsing before any distance
	 * maths.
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
	 * joinNum, applyNum, commentNum and reviewNum are separate string counts; none is computed
	 * from another here.
	 */
	public String getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	/**
	 * imgStatus is a flag string stored as sent.
	 */
	public String getImgStatus() {
		return imgStatus;
	}

	public void setImgStatus(String imgStatus) {
		this.imgStatus = imgStatus;
	}

	/**
	 * Returns the slide list by reference; it is null until set.
	 */
	public ArrayList<DateMainViewpagerVo> getDateMainViewpagerVos() {
		return dateMainViewpagerVos;
	}

	public void setDateMainViewpagerVos(ArrayList<DateMainViewpagerVo> dateMainViewpagerVos) {
		this.dateMainViewpagerVos = dateMainViewpagerVos;
	}
}
