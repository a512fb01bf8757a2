package com.pridenix.xmpp.api;

/**
 * 登录状态回调
 */
public interface IConnectionStatusCallback {
	/**
	 * 连接状态改变
	 * @param connectedState 连接或断开
	 * @param reason 改变的理由
	 */
	void connectionStatusChanged(int connectedState, int reason);
}
