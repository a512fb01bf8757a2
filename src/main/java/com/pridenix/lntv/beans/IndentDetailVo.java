/*
 * Order detail record whose fields are all strings: the address, contact, goods, payment,
 * delivery, return and status fields of one order. It extends BaseVo and implements Serializable.
 * Each getter and setter reads or writes its field directly, with no defaults, validation or
 * parsing. Amounts, counts and times therefore reach callers exactly as stored, and they must
 * handle null or non-numeric values themselves.
 */
package com.pridenix.lntv.beans;

import java.io.Serializable;

/**
 * 功能描述：商品详情的界面
 */
public class IndentDetailVo extends BaseVo implements Serializable{

	/**
	 * Fixed version id that Java serialization checks when reading a stored instance back.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * 地址
     */
    private String address;
    /**
     * A cash total kept separately from cash_spend; nothing in this class relates the two values.
     */
    private String cash_pay_total;
    /**
     * 支付方式为微信支付或支付宝支付时有人民币开销数据
     */
    private String cash_spend;
    /**
     * 联系人的联系方式
     */
    private String connect;
    /**
     *联系人
     */
    private String connect_name;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 配送时间
     */
    private String delivery_time;
    /**
     * 折扣 
     */
    private String discount;
    /**
     * 退货凭证码
     */
    private String draw_cd;
    /**
     * 退货人名字
     */
    private String draw_name;
    /**
     * 退货人的电话号码
     */
    private String draw_tel;
    /**
     * 退货时间
     */
    private String draw_time;
    /**
     * 退货类型
     */
    private String draw_type;
    /**
     * Plain string with no parsing here; its getter and setter sit near the end of the class.
     */
    private String end_receipt;
    /**
     * 快递名称
     */
    private String express_name;
    /**
     * 运费
     */
    private String freight;
    /**
     * 商品编号
     */
    private String goods_id;
    /**
     * 商品名称
     */
    private String goods_name;
    /**
     * 商品数量
     */
    private String goods_nums;
    /**
     * 订单ID  
     */
    private String id;
    /**
     * 图片URL
     */
    private String img_url;
    /**
     * 留言
     */
    private String note;
    /**
     * 订单号
     */
    private String order_num;
    /**
     *  支付宝唯一标识 or 微信open
     */
    private String p_id;
    /**
     * 支付类型
     */
    private String pay_type;
    /**
     * 购买的总价格
     */
    private String price_nums;
    /**
     * 商店ID
     */
    private String shop_id;
    /**
     * 支付状态
     */
    private String spending;
    
    /**
     * A total kept alongside spending, stored without any check that the two agree.
     */
    private String spending_total;
    /**
     * 订单状态
     */
    private String status;
    /**
     * 用户ID
     */
    private String user_id;
    /**
     * 用户名字
     */
    private String user_name;
    /**
     * 过期日期
     */
    private String valid_date;
    /**
     * 运单号
     */
    private String waybill_num;
    /**
     * Plain postal-code string, returned exactly as set.
     */
    private String zip_code;
    /**
     * Returns the payment status string exactly as stored; no code here maps it to named states.
     */
    public String getSpending() {
        return spending;
    }

    public void setSpending(String spending) {
        this.spending = spending;
    }

    /**
     * The class sets no default, so this returns null unless a value was set.
     */
    public String getCash_spend() {
        return cash_spend;
    }

    public void setCash_spend(String cash_spend) {
        this.cash_spend = cash_spend;
    }

    public String getSpending_total() {
        return spending_total;
    }

    public void setSpending_total(String spending_total) {
        this.spending_total = spending_total;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getConnect() {
        return connect;
    }
    public void setConnect(String connect) {
        this.connect = connect;
    }
    public String getConnect_name() {
        return connect_name;
    }
    public void setConnect_name(String connect_name) {
        this.connect_name = connect_name;
    }
    /**
     * The time string is returned unparsed, so any date formatting is left to the caller.
     */
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getDelivery_time() {
        return delivery_time;
    }
    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
    /**
     * Numeric-looking values such as the discount are strings, so a null or non-numeric value
     * makes number parsing in the caller fail.
     */
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getDraw_cd() {
        return draw_cd;
    }
    public void setDraw_cd(String draw_cd) {
        this.draw_cd = draw_cd;
    }
    public String getDraw_name() {
        return draw_name;
    }
    public void setDraw_name(String draw_name) {
        this.draw_name = draw_name;
    }
    public String getDraw_tel() {
        return draw_tel;
    }
    public void setDraw_tel(String draw_tel) {
        this.draw_tel = draw_tel;
    }
    public String getDraw_time() {
        return draw_time;
    }
    public void setDraw_time(String draw_time) {
        this.draw_time = draw_time;
    }
    public String getDraw_type() {
        return draw_type;
    }
    public void setDraw_type(String draw_type) {
        this.draw_type = draw_type;
    }
    public String getExpress_name() {
        return express_name;
    }
    public void setExpress_name(String express_name) {
        this.express_name = express_name;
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
    /**
     * The count is a string and must be parsed before it is used in price calculations.
     */
    public String getGoods_nums() {
        return goods_nums;
    }
    public void setGoods_nums(String goods_nums) {
        this.goods_nums = goods_nums;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getImg_url() {
        return img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public String getOrder_num() {
        return order_num;
    }
    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
    /**
     * Returns the payment-side identifier string as stored, with no check against pay_type.
     */
    public String getP_id() {
        return p_id;
    }
    public void setP_id(String p_id) {
        this.p_id = p_id;
    }
    /**
     * The raw payment type string; any code-to-name mapping is done by callers.
     */
    public String getPay_type() {
        return pay_type;
    }
    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
    public String getPrice_nums() {
        return price_nums;
    }
    public void setPrice_nums(String price_nums) {
        this.price_nums = price_nums;
    }
    public String getShop_id() {
        return shop_id;
    }
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
    /**
     * The raw order status string, with no mapping to named states in this class.
     */
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getValid_date() {
        return valid_date;
    }
    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }
    public String getWaybill_num() {
        return waybill_num;
    }
    public void setWaybill_num(String waybill_num) {
        this.waybill_num = waybill_num;
    }
    public String getZip_code() {
        return zip_code;
    }
    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getEnd_receipt() {
        return end_receipt;
    }

    public void setEnd_receipt(String end_receipt) {
        this.end_receipt = end_receipt;
    }

    /**
     * Returns the freight string unchanged; this class performs no arithmetic on it.
     */
    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    /**
     * Returns the stored cash total, which is null if it was never set.
     */
    public String getCash_pay_total() {
        return cash_pay_total;
    }

    public void setCash_pay_total(String cash_pay_total) {
        this.cash_pay_total = cash_pay_total;
    }




    
    
}
