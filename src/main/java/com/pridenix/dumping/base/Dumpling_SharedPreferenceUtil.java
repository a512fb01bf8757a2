/*
 * Thin wrapper that stores the user id and name through the app's shared SharedPreferenceUtil
 * under fixed keys.
 */
package com.pridenix.dumping.base;

import android.content.Context;

import com.pridenix.lntv.util.SharedPreferenceUtil;

/**
 * U钱罐用户信息，存在应用的配置文件里（SharedPreferenceUtil）。
 */
public class Dumpling_SharedPreferenceUtil {

	/**
	 * Both keys carry the dumpling_ prefix.
	 */
	public static final String KEY_USER_ID = "dumpling_user_id";
	public static final String KEY_USER_NAME = "dumpling_user_name";

	public static void saveUserId(Context context, String userId) {
		SharedPreferenceUtil.saveString(context, KEY_USER_ID, userId);
	}

	public static void saveUserName(Context context, String userName) {
		SharedPreferenceUtil.saveString(context, KEY_USER_NAME, userName);
	}
}
