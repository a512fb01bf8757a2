/*
 * Holds two strings for one image, attaPath and imgUrl; both stay null until set, and being
 * Strings they serialize along with the object.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

public class SeeEvaluationItemImgVo implements Serializable {
	private String attaPath;
	/**
	 * 上传后返回的图片地址
	 */
	private String imgUrl;

	public String getAttaPath() {
		return attaPath;
	}

	public void setAttaPath(String attaPath) {
		this.attaPath = attaPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
