/*
 * Blacklist response that carries its BlackListItem rows in result, which stays null until it is
 * set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：黑名单列表的vo类
 */
public class BlackListVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
     * 黑名单中的详细列表
     */
    private ArrayList<BlackListItem> result;
    
    public ArrayList<BlackListItem> getResult() {
        return result;
    }

    public void setResult(ArrayList<BlackListItem> result) {
        this.result = result;
    }
    
    
}
