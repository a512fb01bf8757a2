/*
 * Holds the view-reviews reply: RootVo's code and description, the organizer's name, review and
 * review type, and a list of participant reviews as SeeEvaluationResultVo. The organizer's review
 * sits in flat fields, while the participants' reviews come as the result list, which is null
 * until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：查看评价返回的vo
 */
public class SeeEvaluationVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 发起人昵称
	 */
	private String startName;
	/**
	 * 发起人评价
	 */
	private String startContent;
	/**
	 * 发起人评价类型
	 */
	private String type;
	/**
	 * 参加者的评价
	 */
	private ArrayList<SeeEvaluationResultVo> result;

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getStartContent() {
		return startContent;
	}

	public void setStartContent(String startContent) {
		this.startContent = startContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<SeeEvaluationResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeEvaluationResultVo> result) {
		this.result = result;
	}
}
