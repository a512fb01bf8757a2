/*
 * Entry points for the piggy bank. login wraps the user code and phone in a Dumpling_UserInfoVo,
 * broadcasts it to Dumpling_GetMoneyReceiver and starts Dumpling_DataRecycleServer. logout clears
 * the static user in Dumpling_SinoConstans and writes login state 2.
 */
package com.pridenix.dumping;

import android.content.Context;
import android.content.Intent;

import com.pridenix.dumping.base.Dumpling_SinoConstans;
import com.pridenix.dumping.base.Dumpling_SinoValueManager;
import com.pridenix.dumping.bean.Dumpling_UserInfoVo;
import com.pridenix.dumping.reciver.Dumpling_GetMoneyReceiver;
import com.pridenix.dumpling.service.Dumpling_DataRecycleServer;

/**
 * U钱罐入口：应用登录、退出时调用。
 */
public class DumplingInterface {

	/**
	 * 登录：把用户（id 为用户编码，用户名为手机号）发给 Dumpling_GetMoneyReceiver 保存，并启动每日回收服务。
	 */
	public static void login(Context context, String phone, String userCode) {
		Dumpling_UserInfoVo userInfoVo = new Dumpling_UserInfoVo();
		userInfoVo.setId(userCode);
		userInfoVo.setUserName(phone);
		Intent intent = new Intent(Dumpling_GetMoneyReceiver.ACTION);
		// The package restriction limits delivery to receivers inside this app, so the user info
		// is not broadcast to other apps.
		intent.setPackage(context.getPackageName());
		intent.putExtra("userInfo", userInfoVo);
		context.sendBroadcast(intent);
		context.startService(new Intent(context, Dumpling_DataRecycleServer.class));
	}

	/** 退出登录：登录状态记为 2（已退出） */
	public static void logout(Context context) {
		Dumpling_SinoConstans.USER_ID = null;
		Dumpling_SinoConstans.USER_NAME = null;
		// commit is true, so the state is on disk before logout returns.
		Dumpling_SinoValueManager.putValue(context, "mark_login", 2, true);
	}
}
