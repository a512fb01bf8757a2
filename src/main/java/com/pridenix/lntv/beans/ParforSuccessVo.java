/*
 * Extends BaseVo with the payment order information string, which is passed through unchanged.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：订单支付返回的vo
 */
public class ParforSuccessVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 支付宝订单信息
	 */
	private String orderInfor;

	public String getOrderInfor() {
		return orderInfor;
	}

	public void setOrderInfor(String orderInfor) {
		this.orderInfor = orderInfor;
	}
}
