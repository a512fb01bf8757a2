/*
 * Single item pairing an appointment's appointId with its theme string; both are null until set.
 */
package com.pridenix.lntv.beans;

public class InviteAppointItemVo extends RootVo {

	private static final long serialVersionUID = 1L;
	/**
     * 约吧id
     */
    private String appointId;
    /**
     * 约吧主题
     */
    private String theme;
    public String getAppointId() {
        return appointId;
    }
    public void setAppointId(String appointId) {
        this.appointId = appointId;
    }
    public String getTheme() {
        return theme;
    }
    public void setTheme(String theme) {
        this.theme = theme;
    }
    
}
