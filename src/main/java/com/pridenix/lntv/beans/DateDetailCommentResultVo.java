/*
 * Outer response for the comment list, wrapping its DateDetailCommentVo replies in result, which
 * is null until it is set.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 功能描述：约吧评论列表返回的外层。。
 */
public class DateDetailCommentResultVo extends RootVo {

	private static final long serialVersionUID = 4047694357855650538L;
	/**
     * 约吧回复列表
     */
    private ArrayList<DateDetailCommentVo> result;

    public ArrayList<DateDetailCommentVo> getResult() {
        return result;
    }

    public void setResult(ArrayList<DateDetailCommentVo> result) {
        this.result = result;
    }
    
    
}
