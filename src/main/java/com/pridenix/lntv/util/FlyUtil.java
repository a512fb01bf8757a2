/*
 * Keeps a process-wide list of open activities so exitApp can finish them all. It also wraps
 * startActivity with a slide animation and an optional network check, and dismissAlert closes a
 * dialog only when it is showing.
 */
package com.pridenix.lntv.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pridenix.lntv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内打开的界面列表与跳转
 */
public class FlyUtil {

	/**
	 * The list is static, so each added activity stays referenced until removeAppActivity or
	 * exitApp drops it.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addAppActivity(Context context) {
		// Non-activity contexts are ignored and duplicates are skipped, so each activity appears
		// at most once.
		if (context instanceof Activity && !activities.contains(context)) {
			activities.add((Activity) context);
		}
	}

	public static void removeAppActivity(Context context) {
		activities.remove(context);
	}

	/** 关闭所有界面 */
	public static void exitApp() {
		// Iterates over a copy so the list can change while activities are finishing.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void dismissAlert(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 打开界面，带左进左出动画 */
	public static void intentForward(Context context, Intent intent) {
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			// Starting an activity from a non-activity context needs a new task; no transition is
			// set because there is no activity to apply it to.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 有网络时才打开界面，否则提示 */
	public static void intentForwardNetWork(Context context, Intent intent) {
		if (NetWorkUtil.isNetAvailable(context)) {
			intentForward(context, intent);
		} else {
			Toast.makeText(context, "T_T网络不给力吖，稍后再试~", Toast.LENGTH_SHORT).show();
		}
	}

	public static void intentForwardNetWork(Context context, Class<?> cls) {
		intentForwardNetWork(context, new Intent(context, cls));
	}

	public static void intentForwardNetWork(Context context, Class<?> cls, Intent intent) {
		// setClass replaces any component already on the intent and keeps its extras.
		intent.setClass(context, cls);
		intentForwardNetWork(context, intent);
	}
}
