/*
 * Cancel-order reply: BaseVo's code and message, plus the refunded points as a string.
 */
package com.pridenix.lntv.beans;

/**
 * 功能描述：取消订单返回的vo
 */
public class CancelOrderVo extends BaseVo {

	private static final long serialVersionUID = 1L;
	/**
	 * 退回的积分
	 */
	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
