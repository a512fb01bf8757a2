/*
 * Describes one order in the order list: order number, goods, quantity, unit and total prices in
 * points and cash, freight, delivery method, status and timestamps. Every value is a String and
 * the class does no arithmetic. The totals are whatever was set, and nothing checks them against
 * goods_nums times the unit prices.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：订单列表中的订单vo
 */
public class MyIndentVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 订单号
	 */
	private String order_num;
	/**
	 * 商品id
	 */
	private String goods_id;
	/**
	 * 商品名
	 */
	private String goods_name;
	/**
	 * 购买数量
	 */
	private String goods_nums;
	/**
	 * 图片地址
	 */
	private String img_url;
	/**
	 * 积分单价
	 */
	private String price_pay;
	/**
	 * 现金单价
	 */
	private String cash_pay;
	/**
	 * 积分总额
	 */
	private String spending_total;
	/**
	 * 现金总额
	 */
	private String cash_pay_total;
	/**
	 * 运费
	 */
	private String freight;
	/**
	 * 配送方式
	 */
	private String draw_type;
	/**
	 * 订单状态
	 */
	private String status;
	/**
	 * 下单时间
	 */
	private String create_time;
	/**
	 * 确认收货时间
	 */
	private String end_receipt;

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_nums() {
		return goods_nums;
	}

	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrice_pay() {
		return price_pay;
	}

	public void setPrice_pay(String price_pay) {
		this.price_pay = price_pay;
	}

	public String getCash_pay() {
		return cash_pay;
	}

	public void setCash_pay(String cash_pay) {
		this.cash_pay = cash_pay;
	}

	/**
	 * Nothing links this total to goods_nums and price_pay. For 2 items at 100 points each, the
	 * expected 200 must come from whoever calls the setter.
	 */
	public String getSpending_total() {
		return spending_total;
	}

	public void setSpending_total(String spending_total) {
		this.spending_total = spending_total;
	}

	/**
	 * The cash total is kept apart from spending_total, so an order paid in both points and cash
	 * carries one value in each field.
	 */
	public String getCash_pay_total() {
		return cash_pay_total;
	}

	public void setCash_pay_total(String cash_pay_total) {
		this.cash_pay_total = cash_pay_total;
	}

	/**
	 * Freight sits beside both totals. This class does not decide whether freight is included in
	 * cash_pay_total.
	 */
	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getDraw_type() {
		return draw_type;
	}

	public void setDraw_type(String draw_type) {
		this.draw_type = draw_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getEnd_receipt() {
		return end_receipt;
	}

	public void setEnd_receipt(String end_receipt) {
		this.end_receipt = end_receipt;
	}
}
