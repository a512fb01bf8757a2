/*
 * Carries a list of SearchFriendsIdResultVo entries and an applyNum string on top of RootVo; both
 * are null until set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class SearchFriendsIdVo extends RootVo {
	private ArrayList<SearchFriendsIdResultVo> result;
	
	private String applyNum;

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}

	public ArrayList<SearchFriendsIdResultVo> getResult() {
		return result;
	}

	public void setResult(ArrayList<SearchFriendsIdResultVo> result) {
		this.result = result;
	}
}
