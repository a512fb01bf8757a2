/*
 * One comment on an appointment. The commenter's name and avatar are stored in the row, so showing
 * it needs no further lookup.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：约会评论vo
 */
public class DateDetailCommentVo {

	/**
	 * 评论id
	 */
	private String id;
	/**
	 * 评论的uuId
	 */
	private String uuId;
	/**
	 * 评论人昵称
	 */
	private String nickName;
	/**
	 * 评论人头像
	 */
	private String imgUrl;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论时间
	 */
	private String createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The class keeps id and uuId as separate strings and never derives one from the other.
	 */
	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * imgUrl is kept as sent; whether it is a full address or a path is not checked here.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * createDate is text with no enforced format, so sorting by it compares characters, not times.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
