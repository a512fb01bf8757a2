/*
 * Friends response holding FriendsResultVo rows in result and an applyNum count string. Both are
 * null until set, and the count must be parsed before any arithmetic.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：朋友vo
 */
public class FriendsVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
     * 结果集
     */
    private ArrayList<FriendsResultVo> result;
	/**
	 * 申请
	 */
	private String applyNum;
    
    public ArrayList<FriendsResultVo> getResult() {
        return result;
    }

    public void setResult(ArrayList<FriendsResultVo> result) {
        this.result = result;
    }

	public String getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}
    
}
