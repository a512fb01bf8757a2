/*
 * Answers whether a network is reachable by comparing NetUtil.getNetState with
 * NetUtil.NETWORN_NONE.
 */
package com.pridenix.lntv.util;

import android.content.Context;

/**
 * 网络是否可用，基于 NetUtil.getNetState。
 */
public class NetWorkUtil {

	/** 最近一次 getNetWorkInfoType 的结果是否为无网络 */
	public static boolean NO_NETWORK = false;

	public static boolean isNetAvailable(Context context) {
		return NetUtil.getNetState(context) != NetUtil.NETWORN_NONE;
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetAvailable(context);
	}

	/** 返回 NetUtil 的网络类型，并更新 NO_NETWORK */
	public static int getNetWorkInfoType(Context context) {
		int type = NetUtil.getNetState(context);
		// Only this method writes NO_NETWORK; isNetAvailable and isNetworkConnected leave it
		// unchanged.
		NO_NETWORK = type == NetUtil.NETWORN_NONE;
		return type;
	}
}
