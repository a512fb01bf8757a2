package com.pridenix.xmpp.api;

/**
 * 界面前后台切换时通知服务 (绑定服务的界面在 onResume/onPause 中调用)
 */
public interface BackPressHandler {

	public void activityOnResume();

	public void activityOnPause();
}
