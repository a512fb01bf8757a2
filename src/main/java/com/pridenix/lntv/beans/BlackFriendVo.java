/*
 * Response bean that adds one isBlack string to RootVo's common fields, telling whether the user
 * is on the other side's blacklist.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：判断用户是否在对方的黑名单中返回的bean
 */
public class BlackFriendVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
     * 用户是否在对方的黑名单中
     */
    private String isBlack;
	
	public String getIsBlack() {
        return isBlack;
    }
    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }
}
