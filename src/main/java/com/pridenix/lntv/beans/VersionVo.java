/*
 * Carries the update-check reply: RootVo's code and description plus the latest version string,
 * the APK download address, the share address and the update notes. The version is a String, so
 * comparing it with the installed version needs parsing, because text comparison would rank "10"
 * below "9".
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：版本更新vo
 */
public class VersionVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 最新版本号
	 */
	private String version;
	/**
	 * apk下载地址
	 */
	private String versionUrl;
	/**
	 * 分享地址
	 */
	private String url;
	/**
	 * 更新说明
	 */
	private String desc;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
