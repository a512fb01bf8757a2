/*
 * Pairs a participant's nickname with the text of their review. Both are strings that stay null
 * until set.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：参加者评价vo
 */
public class PersonJoinCommentVo {

	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 评价内容
	 */
	private String content;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
