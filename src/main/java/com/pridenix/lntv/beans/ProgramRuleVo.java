/*
 * Returns a program's rules as an HTML string alongside RootVo's result code and description.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：节目规则vo
 */
public class ProgramRuleVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 规则（html）
	 */
	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
