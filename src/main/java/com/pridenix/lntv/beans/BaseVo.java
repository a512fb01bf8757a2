/*
 * Common base of the shop-server replies: a result code in which "0" means success, a message, and
 * the host used for product image addresses. Because it implements Serializable, every subclass
 * inherits that interface.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：商城服务器返回的公共vo（code："0"成功）
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 返回码
	 */
	private String code;
	/**
	 * 返回信息
	 */
	private String message;
	/**
	 * 商品图片访问地址
	 */
	private String host;

	/**
	 * The code is a String, so success is tested by comparing it with "0"; it is null until set.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
