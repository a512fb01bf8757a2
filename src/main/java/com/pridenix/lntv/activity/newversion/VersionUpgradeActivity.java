/*
 * Upgrade screen. onCreate puts downloadUrl in VersionService's static url field and starts the
 * service. Progress then arrives as "com.version.upgrade" broadcasts: FLAG equal to 1 closes the
 * screen, and any other broadcast carries a 0 to 100 value for the bar. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.pridenix.lntv.activity.newversion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridenix.lntv.R;

/**
 * 版本升级：把 downloadUrl 交给 VersionService 下载安装，并显示它广播的下载进度，下载结束后关闭
 */
public class VersionUpgradeActivity extends Activity {

	private ProgressBar progressBar;
	private TextView progressText;

	private BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing FLAG defaults to 0 and is treated as a progress update.
			if (intent.getIntExtra(VersionService.FLAG, 0) == 1) {
				finish();
			} else {
				// A missing value defaults to 0. Since the bar's max is 100, num is a percentage,
				// for example 42 shows as "42%".
				int num = intent.getIntExtra(VersionService.INTNEN_NAME, 0);
				progressBar.setProgress(num);
				progressText.setText(num + "%");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newversion_view);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressText = (TextView) findViewById(R.id.textView2);
		progressBar.setMax(100);
		registerReceiver(upgradeReceiver, new IntentFilter("com.version.upgrade"));
		// The URL goes through a static field rather than the service intent, so it is set before
		// startService.
		VersionService.url = getIntent().getStringExtra("downloadUrl");
		startService(new Intent(this, VersionService.class));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the activity would leak the
		// receiver.
		unregisterReceiver(upgradeReceiver);
		super.onDestroy();
	}
}
