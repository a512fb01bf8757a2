package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * Wraps the SeeEvaluationItemImgVo list; result stays null until it is set.
 */
public class SeeImgVo extends RootVo {
	private ArrayList<SeeEvaluationItemImgVo> result;

	public ArrayList<SeeEvaluationItemImgVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeEvaluationItemImgVo> result) {
		this.result = result;
	}

}
