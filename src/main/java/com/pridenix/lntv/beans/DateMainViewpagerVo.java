/*
 * One slide of an image carousel: the picture address, the address opened from it, and a sequence
 * value. It implements Serializable, which lets DateListDetailVo items that hold these slides
 * serialize.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：轮播图vo
 */
public class DateMainViewpagerVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 图片地址
	 */
	private String image;
	/**
	 * 链接地址
	 */
	private String linkUrl;
	/**
	 * 序号
	 */
	private String seq;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	/**
	 * seq is a string, so a lexical sort puts "10" before "2"; parse it to order slides by number.
	 */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
}
