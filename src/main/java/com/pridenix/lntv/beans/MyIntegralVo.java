/*
 * Holds four independent lists of MyIntegralItemVo on top of RootVo: dayResult, appoResult,
 * gameResult and result.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class MyIntegralVo extends RootVo {
	
	
	/**
	 * Each getter returns the stored list itself and each setter replaces it, so changes made to a
	 * returned list show up here; a list that was never set stays null.
	 */
	private ArrayList<MyIntegralItemVo> dayResult;
	
	private ArrayList<MyIntegralItemVo> appoResult;
	
	private ArrayList<MyIntegralItemVo> gameResult;
	
	private ArrayList<MyIntegralItemVo> result;

	public ArrayList<MyIntegralItemVo> getDayResult() {
		return dayResult;
	}

	public void setDayResult(ArrayList<MyIntegralItemVo> dayResult) {
		this.dayResult = dayResult;
	}

	public ArrayList<MyIntegralItemVo> getAppoResult() {
		return appoResult;
	}

	public void setAppoResult(ArrayList<MyIntegralItemVo> appoResult) {
		this.appoResult = appoResult;
	}

	public ArrayList<MyIntegralItemVo> getGameResult() {
		return gameResult;
	}

	public void setGameResult(ArrayList<MyIntegralItemVo> gameResult) {
		this.gameResult = gameResult;
	}

	public ArrayList<MyIntegralItemVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyIntegralItemVo> result) {
		this.result = result;
	}
	
	
	
	

}
