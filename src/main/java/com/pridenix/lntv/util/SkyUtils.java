/*
 * Lazily created singleton that reads the device's ANDROID_ID and stores it in
 * FlyApplication.TERMINAL_ID.
 */
package com.pridenix.lntv.util;

import android.content.Context;
import android.provider.Settings;

import com.pridenix.lntv.activity.FlyApplication;

/**
 * 终端标识
 */
public class SkyUtils {

	private static SkyUtils instance;
	private Context context;

	private SkyUtils(Context context) {
		// Keeps the application context so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SkyUtils getInstance(Context context) {
		// Synchronized on the class, so concurrent first calls create just one instance; the
		// context passed on later calls is ignored.
		if (instance == null) {
			instance = new SkyUtils(context);
		}
		return instance;
	}

	/** 终端 ID（ANDROID_ID），同时保存到 FlyApplication.TERMINAL_ID */
	public String getTerminalPID() {
		// Read again on each call, which overwrites the static field.
		FlyApplication.TERMINAL_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return FlyApplication.TERMINAL_ID;
	}
}
