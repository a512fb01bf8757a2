/*
 * One user row in the blacklist. Besides the server fields, it carries a local boolean that
 * records whether the user is still blocked.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：黑名单中的用户vo
 */
public class BlackListItem {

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
	 * 是否vip
	 */
	private String vip;
	/**
	 * 是否还在黑名单中（列表来自黑名单接口，移除后置为false）
	 */
	private boolean black = true;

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

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * Reads only the local flag, which is never refreshed from the server. It reflects the last
	 * setBlack call, or the initial true.
	 */
	public boolean isBlack() {
		return black;
	}

	/**
	 * Setting false keeps the item in place, so a list holding these rows can show a removed user
	 * without rebuilding its data.
	 */
	public void setBlack(boolean black) {
		this.black = black;
	}
}
