/*
 * Wraps a list of ProgramVo entries on top of RootVo; the list is null until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class ProgramListVo extends RootVo {

	private ArrayList<ProgramVo> result;

	public ArrayList<ProgramVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<ProgramVo> result) {
		this.result = result;
	}

}
