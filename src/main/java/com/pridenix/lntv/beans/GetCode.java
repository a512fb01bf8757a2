/*
 * Reply of the verification-code request: the code string and a registration flag. It extends
 * RootVo, not BaseVo, and its code field holds the verification code itself rather than a result
 * code.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：获取验证码返回的vo
 */
public class GetCode extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 验证码
	 */
	private String code;
	/**
	 * 手机号是否已注册
	 */
	private String isExist;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * isExist is a string flag that is never converted to a boolean here.
	 */
	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}
}
