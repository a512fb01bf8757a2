/*
 * Static helpers for version upgrades. They read the installed version from PackageManager, check
 * external storage, make a downloaded file world-readable, and build the install Intent.
 */
package com.pridenix.lntv.activity.newversion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 版本号与安装包
 */
public class VersionUitls {

	/** 当前安装的版本名；取不到时为 "" */
	public static String getVersionName(Context context) {
		try {
			// versionName may be null in the package info; it is mapped to "" so callers always
			// get a string.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 当前安装的版本号；取不到时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** SD 卡是否已挂载 */
	public static boolean ExistSDCard() {
		// True only in the MEDIA_MOUNTED state; read-only or removed storage returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 下载到应用私有目录的安装包要让安装程序能读：改为所有人可读 */
	public static void exec(String path) {
		try {
			// waitFor blocks until chmod exits, so the file is readable before this returns.
			// Errors are only printed.
			Runtime.getRuntime().exec(new String[] { "chmod", "644", path }).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 安装 apk 的 Intent */
	public static Intent installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The apk MIME type makes ACTION_VIEW open the package installer for this file URI.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}
}
