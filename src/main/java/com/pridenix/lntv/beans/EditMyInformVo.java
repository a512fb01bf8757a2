/*
 * Response to saving profile details, carrying an addScore string.
 */
package com.pridenix.lntv.beans;

/**
 * 功能: 完善个人资料时返回的Vo
 */
public class EditMyInformVo extends RootVo {

	private String addScore;

	public String getAddScore() {
		return addScore;
	}

	public void setAddScore(String addScore) {
		this.addScore = addScore;
	}
	
}
