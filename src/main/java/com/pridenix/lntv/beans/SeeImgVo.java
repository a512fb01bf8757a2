package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * Wraps the SeeImgbackVo list; result stays null until it is set.
 */
public class SeeImgVo extends RootVo {
	private ArrayList<SeeImgbackVo> result;

	public ArrayList<SeeImgbackVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SeeImgbackVo> result) {
		this.result = result;
	}

}
