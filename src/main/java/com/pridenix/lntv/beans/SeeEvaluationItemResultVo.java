/*
 * Wraps a list of SeeEvaluationItemContentVo entries on top of RootVo; the list is returned
 * exactly as stored and is null until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class SeeEvaluationItemResultVo extends RootVo {

	private static final long serialVersionUID = 1L;
	private ArrayList<SeeEvaluationItemContentVo> result;

	public ArrayList<SeeEvaluationItemContentVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeEvaluationItemContentVo> result) {
		this.result = result;
	}

}
