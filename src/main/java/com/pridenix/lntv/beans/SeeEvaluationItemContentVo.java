/*
 * Holds one date review: the reviewer's nickname and avatar, the star rating kept in the type
 * field, the content, the time and any attached pictures. The rating and the time are strings, so
 * sorting by them compares text.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：约会评价vo
 */
public class SeeEvaluationItemContentVo {

	/**
	 * 评价人昵称
	 */
	private String nickName;
	/**
	 * 评价人头像
	 */
	private String imgUrl;
	/**
	 * 评价星级
	 */
	private String type;
	/**
	 * 评价内容
	 */
	private String content;
	/**
	 * 评价时间
	 */
	private String createDate;
	/**
	 * 评价图片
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the stored list itself, or null if none was set, so check for null before iterating.
	 */
	public ArrayList<ImageResultVo> getImgResult() {
		return imgResult;
	}

	public void setImgResult(ArrayList<ImageResultVo> imgResult) {
		this.imgResult = imgResult;
	}
}
