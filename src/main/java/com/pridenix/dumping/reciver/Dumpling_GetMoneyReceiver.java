/*
 * Receives a login broadcast that carries a serialized user object. It stores the user's name and
 * id in preferences and in static fields, registers them with the wallet value manager and sets
 * the login mark to 1. A single static observer is told of the login only when the intent also
 * carries a non-empty code extra.
 */
package com.pridenix.dumping.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridenix.dumping.base.Dumpling_SharedPreferenceUtil;
import com.pridenix.dumping.base.Dumpling_SinoConstans;
import com.pridenix.dumping.base.Dumpling_SinoValueManager;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.dumping.util.Dumpling_HttpMethodSet;
import com.pridenix.wallet.app.SinoValueManager;

/**
 *	U钱罐登录获取用户信息receiver
 */
public class Dumpling_GetMoneyReceiver extends BroadcastReceiver {
	
	public static final String ACTION = "com.pridenix.sinologin.receiver.dumpling.LoginReceiver.wy";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Only this one action string is handled; any other broadcast that reaches this receiver
		// is ignored.
		if(intent.getAction().equals(ACTION)){
			saveUserInfo(intent,context);
		}
	}
	
	private void saveUserInfo(Intent intent,Context context) {
		Dumpling_UserInfoVo userInfoVo = (Dumpling_UserInfoVo)intent.getSerializableExtra("userInfo");
		if(userInfoVo != null) {
			Dumpling_SharedPreferenceUtil.saveUserName(context, userInfoVo.getUserName());
			Dumpling_SharedPreferenceUtil.saveUserId(context, userInfoVo.getId());
			Dumpling_SinoConstans.USER_ID = userInfoVo.getId();
			Dumpling_SinoConstans.USER_NAME = userInfoVo.getUserName();
			SinoValueManager.getInstance().setIdProductPhone(context, Dumpling_SinoConstans.USER_ID, "XN01_SINOSNS_WY", Dumpling_SinoConstans.USER_NAME);
			// Both checks must pass: with no observer registered, or with a missing or empty code
			// extra, the user is still stored but nobody is notified.
			if(or != null && !TextUtils.isEmpty(intent.getStringExtra("code"))) {
				or.onLoginObserver(userInfoVo);
			}
			// The recycle service reads a stored 1 as logged in, so its start-up clearing is
			// skipped while this value holds.
			Dumpling_SinoValueManager.putValue(context, "mark_login", 1, true);
			Dumpling_HttpMethodSet.logoutUserGetMoney(context);
		}
	}
	
	
	public interface OnLogInReceiverObserver {
		public void onLoginObserver(Dumpling_UserInfoVo userInfoVo);
	}
	
	/**
	 * Static, so one observer is shared by every instance of the receiver, and each call to
	 * setOnLoginReceiverObserver replaces the previous one.
	 */
	public static OnLogInReceiverObserver or;
	
	public static void setOnLoginReceiverObserver(OnLogInReceiverObserver i) {
		or = i;
	}
}
