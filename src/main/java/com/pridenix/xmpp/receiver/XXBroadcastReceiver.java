/*
 * Fans each connectivity-change broadcast out to every handler in the static mListeners list, and
 * after boot starts this app's service with the BOOT_COMPLETED_ACTION intent; any other action is
 * ignored.
 */
package com.pridenix.xmpp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pridenix.xmpp.api.EventHandler;
import com.pridenix.xmpp.utils.Constants;

import java.util.ArrayList;

/**
 * 网络变化时通知每个已注册的服务 (XXService 在 onCreate/onDestroy 中加入/移除自己);
 * 开机时以 BOOT_COMPLETED_ACTION 启动服务, 服务用保存的账号登录.
 */
public class XXBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static, so the list outlives each receiver instance and is shared by all of them.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Loops over a copy so a handler that adds or removes itself during onNetChange does
			// not break the iteration with a ConcurrentModificationException.
			for (EventHandler handler : new ArrayList<EventHandler>(mListeners)) {
				handler.onNetChange();
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// setPackage limits the action intent to this app's own package.
			context.startService(new Intent(Constants.BOOT_COMPLETED_ACTION).setPackage(context.getPackageName()));
		}
	}
}
