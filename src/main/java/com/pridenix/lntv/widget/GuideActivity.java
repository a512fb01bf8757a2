/*
 * Start screen with login and register buttons that each open their own activity. The static
 * handler lets other screens close this one by sending message 1. Senders must check it for null,
 * because it is unset before onCreate and cleared in onDestroy.
 */
package com.pridenix.lntv.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.activity.vip.RegisterInforActivity;

/**
 * 启动页：登录或注册。登录、注册成功后发来消息1，关闭本页
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		findViewById(R.id.welcome_login).setOnClickListener(this);
		findViewById(R.id.welcome_register).setOnClickListener(this);
		// Messages with any what other than 1 are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					finish();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.welcome_register:
			startActivity(new Intent(this, RegisterInforActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static field means a message sent after this screen is gone does not reach
		// the finished activity.
		handler = null;
		super.onDestroy();
	}
}
