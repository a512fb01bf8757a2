/*
 * Maps one reminder row per program to the afinal table programe_noti, keyed by programeId, with
 * openDate and weekDay as strings and notiState as an int.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 节目预约提醒
 */
@Table(name="programe_noti")
public class ProgramNotiVo implements Serializable {

	
	
	@Id
	private String programeId;
	
	private String openDate;
	
	private String weekDay;
	
	/**
	 * Defaults to 0 in a new instance; this class gives its values no meaning.
	 */
	private int notiState;

	public String getProgrameId() {
		return programeId;
	}

	public void setProgrameId(String programeId) {
		this.programeId = programeId;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	

	public int getNotiState() {
		return notiState;
	}

	public void setNotiState(int notiState) {
		this.notiState = notiState;
	}

	
}
