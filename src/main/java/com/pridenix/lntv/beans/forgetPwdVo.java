/*
 * Adds no fields; the password change reply uses only RootVo's code and description.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：修改密码返回的vo
 */
public class forgetPwdVo extends RootVo {

	private static final long serialVersionUID = 1L;
}
