package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * Holds one attachment path. Because it implements Serializable, every field added here must be
 * serializable too.
 */
public class SeeEvaluationItemImgVo implements Serializable {
	private String attaPath;

	public String getAttaPath() {
		return attaPath;
	}

	public void setAttaPath(String attaPath) {
		this.attaPath = attaPath;
	}

}
