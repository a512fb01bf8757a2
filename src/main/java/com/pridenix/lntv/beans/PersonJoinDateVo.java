/*
 * Wraps a list of PersonJoinResultVo entries on top of RootVo; the list is kept as given and is
 * null until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class PersonJoinDateVo extends RootVo {

	private static final long serialVersionUID = 1L;
	private ArrayList<PersonJoinResultVo> result;

	public ArrayList<PersonJoinResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<PersonJoinResultVo> result) {
		this.result = result;
	}

}
