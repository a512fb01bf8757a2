/*
 * Adds three strings to BaseVo for a submitted order: order_num, spending and sign.
 */
package com.pridenix.lntv.beans;

public class SubmitOrderVo extends BaseVo {

	private static final long serialVersionUID = 1L;

	/** 交易流水号 **/
	private String order_num;
	
	/** 实际消费 **/
	private String spending;
	
	/**
	 * sign is only stored and returned here; nothing in this class computes it or checks it
	 * against the other fields.
	 */
	private String sign;

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getSpending() {
		return spending;
	}

	public void setSpending(String spending) {
		this.spending = spending;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
