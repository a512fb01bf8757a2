/*
 * List response that holds the DateListDetailVo rows in result, an isApply flag string, and a
 * separate linkResult list of DateMainViewpagerVo items. All three stay null until they are set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：约吧列表返回的vo
 */
public class DateResultVo extends RootVo {

	private static final long serialVersionUID = -8429381814507736200L;
	/**
     * 用户是否申请过约吧
     */
    private String isApply;
    /**
     * 约吧列表
     */
    private ArrayList<DateListDetailVo> result;
    
    /**
     * Second list, kept apart from result and typed as DateMainViewpagerVo items.
     */
    private ArrayList<DateMainViewpagerVo>linkResult;

    public ArrayList<DateMainViewpagerVo> getLinkResult() {
		return linkResult;
	}

	public void setLinkResult(ArrayList<DateMainViewpagerVo> linkResult) {
		this.linkResult = linkResult;
	}

	public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public ArrayList<DateListDetailVo> getResult() {
        return result;
    }

    public void setResult(ArrayList<DateListDetailVo> result) {
        this.result = result;
    }
    
    
}
