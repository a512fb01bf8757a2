/*
 * Carries one participant's review of a date: nickname, a type string for the rating kind and the
 * review text. It has no result code of its own.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：参加者的评价vo
 */
public class SeeEvaluationResultVo {

	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 评价类型
	 */
	private String type;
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
}
