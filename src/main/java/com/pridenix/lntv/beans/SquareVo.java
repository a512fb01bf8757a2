/*
 * Holds a list of DateMainViewpagerVo entries on top of RootVo; setResult replaces the whole list
 * and getResult returns that same list.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 约见广场的合集VO
 */
public class SquareVo extends RootVo {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<DateMainViewpagerVo> result;

	public ArrayList<DateMainViewpagerVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<DateMainViewpagerVo> result) {
		this.result = result;
	}
	
}
