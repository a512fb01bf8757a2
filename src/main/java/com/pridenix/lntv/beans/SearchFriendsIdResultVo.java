/*
 * Describes one user found by a search: id, nickname, avatar, user number and VIP flag, all as
 * strings. It neither extends RootVo nor implements Serializable, so it carries no result code of
 * its own.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：搜索到的用户vo
 */
public class SearchFriendsIdResultVo {

	/**
	 * 用户id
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
	 * 用户号
	 */
	private String seq;
	/**
	 * 是否vip
	 */
	private String vip;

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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
