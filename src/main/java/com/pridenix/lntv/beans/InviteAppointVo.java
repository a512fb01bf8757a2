/*
 * Response holding a list of InviteAppointItemVo entries in result, null until it is set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class InviteAppointVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * json
	 */
	private ArrayList<InviteAppointItemVo> result ;

	public ArrayList<InviteAppointItemVo> getResult() {
	    return result;
	}

	public void setResult(ArrayList<InviteAppointItemVo> result) {
	    this.result = result;
	}
	
}
