/*
 * Reads and writes long state values in the wallet's shared preference file, and bulk-removes
 * every key with the dumpling_ prefix. All three methods go through sp(), so they share one file.
 * Callers choose between a synchronous commit and an asynchronous apply.
 */
package com.pridenix.dumping.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridenix.wallet.app.SinoConstans;

import java.util.Map;

/**
 * U钱罐的状态值（mark_login：0 未登录过、1 已登录、2 已退出；dumpling_* 为当天的数据），
 * 与钱包共用 SinoConstans.SHAREDPREFERENCE_CONFIG 配置文件。
 */
public class Dumpling_SinoValueManager {

	private static final String DUMPLING_PREFIX = "dumpling_";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SinoConstans.SHAREDPREFERENCE_CONFIG, Context.MODE_PRIVATE);
	}

	public static long getValue(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	/** commit 为 true 时同步写入，否则异步 */
	public static void putValue(Context context, String key, long value, boolean commit) {
		// Any existing value under key is replaced, so writing 1 and then 2 to mark_login leaves
		// 2.
		SharedPreferences.Editor editor = sp(context).edit().putLong(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/** 清除全部 dumpling_ 开头的数据，登录状态保留 */
	public static void clearAllDumpling(Context context) {
		SharedPreferences sp = sp(context);
		SharedPreferences.Editor editor = sp.edit();
		// Removals are only buffered in the editor until the single commit below, so iterating
		// getAll() while queuing them is fine. Each matching key is removed in one write.
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			if (entry.getKey().startsWith(DUMPLING_PREFIX)) {
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}
}
