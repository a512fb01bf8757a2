/*
 * A product comment or inquiry, with the shop's reply stored beside the message. Unlike the
 * camelCase beans, its field and accessor names use snake_case, such as getNike_name.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：商品评论或咨询的vo
 */
public class CommentVo {

	/**
	 * 用户名
	 */
	private String user_name;
	/**
	 * 昵称
	 */
	private String nike_name;
	/**
	 * 评论内容
	 */
	private String message;
	/**
	 * 回复
	 */
	private String reply;
	/**
	 * 评论时间
	 */
	private String create_time;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNike_name() {
		return nike_name;
	}

	public void setNike_name(String nike_name) {
		this.nike_name = nike_name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The reply is a plain string and nothing marks a comment as unanswered, so check both null
	 * and empty before showing it.
	 */
	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * create_time is text, and no format is enforced here.
	 */
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
