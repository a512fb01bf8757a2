/*
 * Describes one image entry used for album photos, date pictures and visitor avatars, and inherits
 * rescode and resdesc from RootVo, so it can also stand as a whole server reply.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：图片vo（相册、约会图片、访客头像）
 */
public class ImageResultVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 图片id
	 */
	private String imgId;
	/**
	 * 图片地址
	 */
	private String image;
	/**
	 * 序号
	 */
	private String sequence;
	/**
	 * 访客id
	 */
	private String friendId;

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * The sequence is a String, so ordering by it compares text unless the caller parses it first.
	 */
	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
}
