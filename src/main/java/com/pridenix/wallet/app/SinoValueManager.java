/*
 * A single process-wide instance that writes one private SharedPreferences file. Every method
 * takes a Context to open it. setIdProductPhone and clearIdProductPhone write or remove the user
 * id, product id and phone keys in one synchronous commit, so the three change together.
 */
package com.pridenix.wallet.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 钱包用到的用户值，保存在 SinoConstans.SHAREDPREFERENCE_CONFIG 配置文件中
 * （U钱罐的 Dumpling_SinoValueManager 也用这个文件）。
 */
public class SinoValueManager {

	/**
	 * Created eagerly. It holds no state besides itself, so callers may share it freely.
	 */
	private static final SinoValueManager INSTANCE = new SinoValueManager();

	private SinoValueManager() {
	}

	public static SinoValueManager getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SinoConstans.SHAREDPREFERENCE_CONFIG, Context.MODE_PRIVATE);
	}

	/** commit 为 true 时同步写入，否则异步 */
	public void putValue(Context context, String key, String value, boolean commit) {
		SharedPreferences.Editor editor = sp(context).edit().putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			// apply returns at once and writes later. commit blocks until the write ends.
			editor.apply();
		}
	}

	public void setIdProductPhone(Context context, String userId, String productId, String phone) {
		sp(context).edit().putString(SinoConstans.KEY_USER_ID, userId)
				.putString(SinoConstans.KEY_PRODUCT_ID, productId)
				.putString(SinoConstans.KEY_Phone, phone).commit();
	}

	public void clearIdProductPhone(Context context) {
		sp(context).edit().remove(SinoConstans.KEY_USER_ID).remove(SinoConstans.KEY_PRODUCT_ID)
				.remove(SinoConstans.KEY_Phone).commit();
	}
}
