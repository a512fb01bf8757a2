/*
 * Response wrapping a hotAddress list of HotCityAddressResultVo items; the list stays null until
 * setHotAddress is called.
 */
package com.pridenix.lntv.beans;

import java.util.ArrayList;

public class HoCityAddressVo extends RootVo {

	private static final long serialVersionUID = 1L;
	private ArrayList<HotCityAddressResultVo> hotAddress;
    public ArrayList<HotCityAddressResultVo> getHotAddress() {
        return hotAddress;
    }
    public void setHotAddress(ArrayList<HotCityAddressResultVo> hotAddress) {
        this.hotAddress = hotAddress;
    }
}
