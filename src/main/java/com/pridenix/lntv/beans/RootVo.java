/*
 * Base reply type for the app server. Subclasses inherit rescode and resdesc, and because this
 * class is Serializable, every subclass is Serializable too, provided its own fields are.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：应用服务器返回的公共vo（rescode：0000成功，0301无数据，0100系统繁忙，0605账号锁定）
 */
public class RootVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 返回码
	 */
	private String rescode;
	/**
	 * 返回描述
	 */
	private String resdesc;

	public String getRescode() {
		return rescode;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	public String getResdesc() {
		return resdesc;
	}

	public void setResdesc(String resdesc) {
		this.resdesc = resdesc;
	}
}
