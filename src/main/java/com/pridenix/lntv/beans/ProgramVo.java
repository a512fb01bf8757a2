/*
 * Represents one program in the list with its id and name, plus a local isNew flag that stays
 * false until setNew(true) is called.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：节目列表中的节目vo
 */
public class ProgramVo {

	/**
	 * 节目id
	 */
	private String programId;
	/**
	 * 节目名
	 */
	private String name;
	/**
	 * 是否是新节目（本地标记）
	 */
	private boolean isNew;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
