/*
 * Downloads an update APK from the static url and shows the download's progress in a custom
 * status-bar notification. onCreate picks the target folder: external storage if VersionUitls
 * reports an SD card, otherwise the app's own files folder. It then posts the notification and
 * starts the FinalHttp download. The callback updates that notification and broadcasts
 * "com.version.upgrade" intents: FLAG 0 with a percent while loading, FLAG 1 once it succeeds or
 * fails. On success it swaps in a "download complete" notification that launches the install,
 * stops the service and starts the install screen.
 */
package com.pridenix.lntv.activity.newversion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pridenix.lntv.R;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VersionService extends Service {

	/**
	 * Must be assigned before the service is created, because onCreate reads it once to start the
	 * download.
	 */
	public static String url = "";
	/**
	 * Extra key for the integer percent in progress broadcasts; FLAG carries 0 for progress and 1
	 * for finished or failed.
	 */
	public static String INTNEN_NAME = "num";
	public static String FLAG = "flag";

	private RemoteViews rv;
	private ImageView appImag;
	private Notification nfn;
	Bitmap defaultPic;
	private File f;
	private NotificationManager nfm;
	FinalBitmap fb;
	/**
	 * Defaults to the external storage root with a trailing slash; onCreate replaces it when no SD
	 * card is present.
	 */
	private String saveFileStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * One notification id is shared by the progress, success and cancel calls, so each replaces
	 * the same status-bar entry.
	 */
	private int id = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		fb = FinalBitmap.create(this); // 初始化FinalBitmap模块
		defaultPic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); // 默认图标

		if (!VersionUitls.ExistSDCard()) {
			// Builds the parent of getFilesDir plus "/files/", which names the app's private files
			// folder.
			saveFileStr = new StringBuilder(String.valueOf(this.getFilesDir().getParent())).append(File.separator).append("files").append(File.separator).toString();
		}
		f = new File(saveFileStr);
		FinalHttp fh = new FinalHttp();
		if (!f.exists()) {
			f.mkdirs();
		}

		// The notification has to exist before the download starts, because onLoading writes into
		// rv and nfn.
		InitNotification();
		/**
		 * 设置重试次数和超时的时间
		 */
		fh.configRequestExecutionRetryCount(10);
		fh.configTimeout(Integer.MAX_VALUE);
		// The APK is always written under the fixed name versionupgrade.apk in the chosen folder.
		fh.download(url, saveFileStr + "versionupgrade.apk", callback);

	}

	// 文件下载的回调函数
	AjaxCallBack<File> callback = new AjaxCallBack<File>() {
		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
			Log.i("VersionUpgradeActivity", count + "---" + current);

			// Multiplies before dividing so integer division keeps the percent: 512000 of 2048000
			// bytes gives 51200000 / 2048000 = 25.
			int num = (int) ((current * 100) / count);
			LoadingSet_Notification(num);

			Intent intent = new Intent();
			intent.putExtra(FLAG, 0);
			intent.setAction("com.version.upgrade");
			intent.putExtra(INTNEN_NAME, num);
			VersionService.this.sendBroadcast(intent);
		}

		@Override
		public void onSuccess(File t) {
			// If the result is not an existing regular file, nothing here runs and the service
			// keeps running.
			if (t.exists() && t.isFile()) {
				Loading_Success_Set_Notification(t);
				// VersionUitls.exec is given the path only when the file sits in private storage.
				if (!VersionUitls.ExistSDCard()) {
					VersionUitls.exec(t.toString());
				}
				// 下载完毕后,结束服务
				VersionService.this.stopSelf();

				Intent installApk = VersionUitls.installApk(t);
				installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				VersionService.this.startActivity(installApk);

				// The FLAG 1 broadcast tells receivers that the download has ended.
				FinishActivity();

			}
		}
		
		private void FinishActivity(){
			Intent intent = new Intent();
			intent.putExtra(FLAG, 1);
			intent.setAction("com.version.upgrade");
			VersionService.this.sendBroadcast(intent);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			
			FinishActivity();
			
			// On failure the progress entry is removed and FLAG 1 is still sent, so listeners
			// close in both outcomes.
			nfm.cancel(id);
			VersionService.this.stopSelf();
			Toast.makeText(VersionService.this, "下载失败", Toast.LENGTH_SHORT).show();
		}

	};

	private void InitNotification() {
		nfm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 自定义显示View
		rv = new RemoteViews(getPackageName(), R.layout.newversion_view_1);
		nfn = new Notification(R.drawable.ic_launcher, getString(R.string.app_name) + "正在下载", System.currentTimeMillis() + 20L);
		rv.setTextViewText(R.id.textView1, "正在升级");
		nfn.flags = Notification.FLAG_AUTO_CANCEL;
		nfn.contentView = rv;
		nfm.notify(id, nfn);
	}

	private void LoadingSet_Notification(int num) {

		rv.setTextViewText(R.id.textView2, num + "%");
		// The maximum of 100 matches the percent computed in onLoading.
		rv.setProgressBar(R.id.progressBar1, 100, num, false);
		nfn.contentView = rv;
		nfm.notify(id, nfn);

	}

	private void Loading_Success_Set_Notification(File t) {

		// The success view uses a new layout and a new Notification object under the same id, so
		// it replaces the progress entry.
		rv = new RemoteViews(getPackageName(), R.layout.update_success_view_1);
		nfn = new Notification(R.drawable.ic_launcher, getString(R.string.app_name) + "下载完成", System.currentTimeMillis() + 20L);
		rv.setTextViewText(R.id.textView1, "下载完成");
		nfn.contentView = rv;
		nfn.flags = Notification.FLAG_AUTO_CANCEL;

		// Tapping the finished notification opens the same install intent that
		// VersionUitls.installApk builds.
		nfn.contentIntent = PendingIntent.getActivity(this, 0, VersionUitls.installApk(t), 0); // 通知栏设置intent

		nfm.notify(id, nfn);

	}
}
