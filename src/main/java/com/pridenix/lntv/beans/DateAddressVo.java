/*
 * Response carrying two separate lists, hotBusiness and hotAddress, on top of RootVo's fields. The
 * class sets no default, so each list is null until its setter runs.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class DateAddressVo extends RootVo {
	private static final long serialVersionUID = 1L;
    
	private ArrayList<HotBusinessVo> hotBusiness;
    private ArrayList<HotAddressVo> hotAddress;
    public ArrayList<HotBusinessVo> getHotBusiness() {
        return hotBusiness;
    }
    public void setHotBusiness(ArrayList<HotBusinessVo> hotBusiness) {
        this.hotBusiness = hotBusiness;
    }
    public ArrayList<HotAddressVo> getHotAddress() {
        return hotAddress;
    }
    public void setHotAddress(ArrayList<HotAddressVo> hotAddress) {
        this.hotAddress = hotAddress;
    }
	
}
