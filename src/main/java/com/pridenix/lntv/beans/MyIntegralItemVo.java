/*
 * Records one entry of the points history: the action, the amount of points and a type string. All
 * three are plain strings with no validation.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：积分明细vo
 */
public class MyIntegralItemVo {

	/**
	 * 积分项
	 */
	private String actionName;
	/**
	 * 积分
	 */
	private String score;
	/**
	 * 类型
	 */
	private String type;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
