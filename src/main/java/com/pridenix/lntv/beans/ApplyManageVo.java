/*
 * Reply of the applicant-management request: the appointment id, two counts kept as strings, and
 * the list of applicant rows. It is built on RootVo rather than BaseVo.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：报名管理返回的vo
 */
public class ApplyManageVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 约会id
	 */
	private String appointId;
	/**
	 * 报名人数
	 */
	private String amount;
	/**
	 * 已接受人数
	 */
	private String acceptNum;
	/**
	 * 报名者列表
	 */
	private ArrayList<ApplyManageResultVo> result;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	/**
	 * amount and acceptNum are strings, so a check such as acceptNum "2" against amount "10" must
	 * parse both first.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAcceptNum() {
		return acceptNum;
	}

	public void setAcceptNum(String acceptNum) {
		this.acceptNum = acceptNum;
	}

	/**
	 * Returns the stored list by reference, so a caller's changes show through this object; it is
	 * null until set.
	 */
	public ArrayList<ApplyManageResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<ApplyManageResultVo> result) {
		this.result = result;
	}
}
