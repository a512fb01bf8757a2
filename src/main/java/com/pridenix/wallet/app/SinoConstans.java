/*
 * Shared application constants: the server kind flags, the base URLs, the broadcast key strings,
 * the shared-preferences file name and its keys, and the API success code. Almost everything here
 * is a compile-time constant. SERVER and isForeground are the only mutable fields, and both start
 * empty or false until code assigns them.
 */
package com.pridenix.wallet.app;

public class SinoConstans {

	/**
	 * The three flags have the distinct values 0, 1 and 2, so an int switch can tell the server
	 * kinds apart.
	 */
	public static final int SERVER_FLAG = 0;// 服务器标志
	public static final int SERVER_Encryption_FLAG = 1;// 加密服务器标志
	public static final int SERVER_Coupon_FLAG = 2;// 优惠券服务器标志
	public static final String DEVELOP_URL = "";// 内网
	public static final String SERVER_URL = "http://wallet-api.example";// 外网
	public static final String SERVER_Encryption_URL = "http://encrypt-api.example";
	/**
	 * Unlike the other base URLs this one ends with "/", so a relative path appended to it needs
	 * no leading slash.
	 */
	public static final String SERVER_Coupon_URL = "http://ticket-api.example/t2o-ticket-center-server/";
	public static final String LOG_URL = "http://192.168.10.86:8080/logpanel/api/logs/save";
	/**
	 * Not final: it starts empty and holds whatever address code assigns at runtime.
	 */
	public static String SERVER = "";

	public static boolean isForeground = false;
	/**
	 * 微信id
	 */
	public static final String APP_WeCHATID = "YOUR_WECHAT_APP_ID";
	//T2O安卓登录广播地址
	public static final String APP_LoginAction = "com.pridenix.lntv.activity.vip.LoginActivity";

	public static final String KEY_DestoryReceiver = "com.pridenix.wallet.receiver.rechargeDetailsActivityReciver";
	public static final String KEY_DestoryReceiverTwo = "com.pridenix.wallet.receiver.rechargeRecordDetailsReciver";
	public static final String KEY_UpdateReceiver = "com.pridenix.wallet.receiver.rechargeRecordReciver";
	public static final String KEY_BalanceReceiver = "com.pridenix.wallet.receiver.ChangeBalanceReciver";//余额变化
	public static final String KEY_WechatReceiver = "com.pridenix.wallet.receiver.WeChatReciver";//微信

	/**
	 * BLANK_ES is the empty string and BLANK is a single space; they are not interchangeable in
	 * comparisons.
	 */
	public static final String BLANK_ES = "";
	public static final String BLANK = " ";

	// 图片url
	public static final String IMAGE_URL = "http://img.example/wallet_img";
	/**
	 * A relative path with no leading slash, meant to be appended to a base URL.
	 */
	public static final String URL_GET_MESSAGE_CODE = "counts/counts_sendSms.action";

	public static final String SHAREDPREFERENCE_CONFIG = "sino_sp_config_wallet";
	/**
	 * A string, so a reply code must be compared with equals("0000"), not parsed as a number.
	 */
	public static final String RESULT_OK = "0000";// 接口返回状态码，成功
	public static final String KEY_USER_ID = "w_user_id";
	public static final String KEY_VERSION = "version_code";
	public static final String KEY_PRODUCT_ID = "w_product_id";
	public static final String KEY_IMEI = "phone_imei";
	public static final String KEY_Phone = "w_phone";
	/**
	 * Share types are string codes, "1" for the icon and "2" for the QR code, not ints.
	 */
	public static final String SHARE_QR_CODE = "2";// 2:二维码
	public static final String SHARE_ICON = "1";// 1:图标


}
