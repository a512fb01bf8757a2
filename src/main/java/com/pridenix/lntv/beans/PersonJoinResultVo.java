/*
 * Holds one item of a PersonJoinDateVo result: four strings (appointId, appointDate, startName,
 * startContent) and a nested PersonJoinCommentVo list.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class PersonJoinResultVo {
	
	private String appointId;
	
	/**
	 * appointDate is kept as plain text; nothing here parses or checks its format.
	 */
	private String appointDate;
	
	private String startName;
	
	private String startContent;
	
	/**
	 * Stored and returned by reference, so it is null until set and later edits a caller makes to
	 * the list show through.
	 */
	private ArrayList<PersonJoinCommentVo> commentResult;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	public String getAppointDate() {
		return appointDate;
	}

	public void setAppointDate(String appointDate) {
		this.appointDate = appointDate;
	}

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


	public ArrayList<PersonJoinCommentVo> getCommentResult() {
		return commentResult;
	}

	public void setCommentResult(ArrayList<PersonJoinCommentVo> commentResult) {
		this.commentResult = commentResult;
	}
	

}
