/*
 * Mutable bag of options for creating a group room, filled through setters and read back
 * unchanged. Nothing is validated or defaulted, so unset strings and the owner list stay null and
 * persistent stays false.
 */
package com.pridenix.xmpp.element;

import java.util.List;

/**
 * 创建群聊房间的设置 (Smack.createRoom)
 */
public class RoomSetting {

	private String id;
	private String nikeName;
	private String author;
	private List<String> owners;
	private String password;
	private String desc;
	private boolean persistent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getOwners() {
		// Returns the same list object that was set, so later changes the caller makes to that
		// list show up here too.
		return owners;
	}

	public void setOwners(List<String> owners) {
		this.owners = owners;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
}
