/*
 * Checks whether external storage is mounted. If it is, the method sets two public static paths
 * under it, one for recordings and one for images, and creates those directories when they are
 * absent.
 */
package com.pridenix.xmpp.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
	/**录音文件路径*/
	public static String RECORD_ROOT_PATH = "";
	/**图片路径*/
	public static String IMG_ROOT_PATH = "";
	/**是否有sd卡的状态*/
	public static boolean isSDCard = false;
	public static boolean existFileDir() {
		// Only the mounted state counts; any other state returns false and leaves both paths as
		// they were, which is empty on first use.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			RECORD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/lntv/record/";
			IMG_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+"/lntv/img/";
			File file = new File(RECORD_ROOT_PATH);
			if (!file.exists()) {
				// The result of mkdirs is not checked, so true is returned once storage is
				// mounted.
				file.mkdirs();
			}
			file = new File(IMG_ROOT_PATH );
			if (!file.exists()) {
				file.mkdirs();
			}
			return true;
		} else {
			return false;
		}
		
	}
}
