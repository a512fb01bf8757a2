/*
 * A plain data holder for one chat or push message, with a getter and setter per field. The afinal
 * @Table annotation maps it to a database table, and @Id marks id as the key. The codes in type,
 * pushType, source, isReaded and isAgree are plain ints with no checks, so any value given is
 * stored as it is. Numbers and times such as createDate, time and fileSize are kept as strings,
 * not parsed.
 */
package com.pridenix.xmpp.element;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 一条消息: 聊天内容和服务器推送都以它的 JSON 作为 XMPP 消息体.
 * 收发的每条都存入表 message (XXDB); uid/source/time/filePath/isReaded/isAgree 由本机填写.
 */
@Table(name = "message")
public class Body {

	/** 自增主键 */
	@Id
	private int id;
	/** 1 文字 2 图片 3 语音 4 位置 */
	private int type;
	/** 0 聊天, 7 约会邀请, 其余为系统推送 */
	private int pushType;
	/**
	 * The sender and receiver ids as strings. uid separately records which id belongs to the other
	 * party.
	 */
	private String fromUserId;
	private String toUserId;
	private String content;
	private String nickName;
	/** 发送者头像 */
	private String imagePath;
	private String title;
	private String appointmentId;
	/** 图片或语音的 Base64 */
	private String file;
	/** 语音的秒数 */
	private String fileSize;
	/** 推送的时间 (毫秒) */
	private String createDate;
	/** 对方的用户 id */
	private String uid;
	/** 1 收到 2 发出 */
	private int source;
	/** 毫秒 */
	private String time;
	/** 图片或语音的本地路径 */
	private String filePath;
	/** 1 已读 */
	private int isReaded;
	/** 1 已同意 2 已拒绝 */
	private int isAgree;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}
}
