/*
 * Comment-list response holding CommentVo items in json, plus the page count and total count as
 * strings. Callers must parse those strings before doing any arithmetic.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

/**
 * 评论列表vo
 */
public class CommentListVo extends BaseVo {
	/** 评论集合 */
	private ArrayList<CommentVo> json;

	/**
	 * Total number of pages, kept as a string and null until it is set.
	 */
	private String pages;

	/**
	 * @return 总页数
	 */
	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	/**
	 * @return 评论集合
	 */
	public ArrayList<CommentVo> getJson() {
		return json;
	}

	public void setJson(ArrayList<CommentVo> json) {
		this.json = json;
	}

	/** 总条数 */
	private String pageTotal;

	/**
	 * @return 总条数
	 */
	public String getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}

}
