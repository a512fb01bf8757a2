/*
 * Reply that carries only an appointment status string on top of what RootVo declares.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：约会状态返回的vo
 */
public class AppointTypeVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 约会状态
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
