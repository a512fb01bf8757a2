package com.pridenix.xmpp.api;

/**
 * 网络变化的回调, 由 XXBroadcastReceiver 调用
 */
public interface EventHandler {

	public void onNetChange();
}
