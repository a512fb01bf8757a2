/*
 * Wraps a list of SeeListResultVo entries on top of RootVo; the list is null until set and
 * getResult returns it as stored.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class SeeListVo extends RootVo {

	private static final long serialVersionUID = 8754104123971569727L;

	private ArrayList<SeeListResultVo> result;
	
	public ArrayList<SeeListResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeListResultVo> result) {
		this.result = result;
	}


	
}
