/*
 * Plain Serializable bean for the user code and phone. login sends it as an Intent extra, and
 * putExtra needs a Serializable or Parcelable type for that.
 */
package com.pridenix.dumping.bean;

import java.io.Serializable;

/**
 * 功能描述：登录用户信息
 */
public class Dumpling_UserInfoVo implements Serializable {

	/**
	 * Fixed at 1 so the sender and receiver of the extra agree on the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户id
	 */
	private String id;
	/**
	 * 用户名
	 */
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
