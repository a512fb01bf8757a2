/*
 * Adds a single orderInfor string to BaseVo; it is null until set.
 */
package com.pridenix.lntv.beans;

public class OrderInforVo extends BaseVo{
	
	private String orderInfor;

	public String getOrderInfor() {
		return orderInfor;
	}

	public void setOrderInfor(String orderInfor) {
		this.orderInfor = orderInfor;
	}

	

}
