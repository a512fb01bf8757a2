/*
 * Static get, save and remove helpers over one private SharedPreferences file named by SP_NAME,
 * which every caller of this class shares.
 */
package com.pridenix.lntv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的私有配置，全部保存在同一个 SharedPreferences 文件中（xmpp 与 U钱罐的用户信息也在这里）。
 * 未保存过的值：字符串为 ""，布尔为 false，整数为 0。
 */
public class SharedPreferenceUtil {

	/**
	 * Changing this name points every reader at a new, empty file.
	 */
	public static final String SP_NAME = "lntv_config";

	private static SharedPreferences sp(Context context) {
		// Fetched on each call; the platform keeps one instance per file name, so every caller
		// sees the same values.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread; its boolean result is discarded.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void removeString(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void saveInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	/** 清空全部配置 */
	public static void clean(Context context) {
		// Removes every key in the file, not only the keys this class set.
		sp(context).edit().clear().commit();
	}
}
