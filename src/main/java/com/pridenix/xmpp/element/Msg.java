/*
 * Plain row object for the newMsg table, mapped by the afinal annotations, with @Id marking the
 * int key. Every value goes in and out through a getter and setter pair that stores or returns it
 * unchanged, with no checks, defaults or conversions.
 */
package com.pridenix.xmpp.element;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 消息列表的一行 (表 newMsg): 每个聊天对象或每种推送只留最新的一条.
 */
@Table(name = "newMsg")
public class Msg {

	/** 自增主键 */
	@Id
	private int id;
	/** 对方的用户 id */
	private String jid;
	/**
	 * type and pushType are bare ints whose meaning is set by callers; nothing in this class
	 * limits their range.
	 */
	private int type;
	private int pushType;
	private String content;
	private String nickName;
	private String imagePath;
	/** 毫秒 */
	private String time;
	/** 1 已读 */
	private int isReaded;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Returns the stored millisecond text as is, so a null or non-numeric value passes through and
	 * callers must parse it to compare times.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Only 1 is documented as read; any other int is kept and returned untouched.
	 */
	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}
}
