/*
 * Order-list response holding MyIndentVo rows in result and a pageNum string; both stay null until
 * set.
 */
package com.pridenix.lntv.beans;

import java.util.List;

public class MyIndentList extends BaseVo {

	private static final long serialVersionUID = 1L;
	
	private String pageNum;
	
	private List<MyIndentVo> result;

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public List<MyIndentVo> getResult() {
		return result;
	}

	public void setResult(List<MyIndentVo> result) {
		this.result = result;
	}

	
}
