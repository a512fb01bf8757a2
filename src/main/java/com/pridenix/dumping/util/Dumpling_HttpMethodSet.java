package com.pridenix.dumping.util;

import android.content.Context;

/**
 * U钱罐与钱包服务器的请求。钱包服务器（SinoConstans.SERVER_URL）不属于本应用，它的接口在这里没有依据，
 * 所以不发出请求。
 */
public class Dumpling_HttpMethodSet {

	/** 登录后领取退出登录期间的收益：没有钱包服务器可交，什么也不发送 */
	public static void logoutUserGetMoney(Context context) {
	}
}
