/*
 * Carries the reply to creating a date: RootVo's result code and description plus the new date's
 * id and the points that action added, both as strings.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：发起约会返回的vo
 */
public class OrganizeImforVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 约会id
	 */
	private String appointId;
	/**
	 * 增加的积分
	 */
	private String addScore;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	public String getAddScore() {
		return addScore;
	}

	public void setAddScore(String addScore) {
		this.addScore = addScore;
	}
}
