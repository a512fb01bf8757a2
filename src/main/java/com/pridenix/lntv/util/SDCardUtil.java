/*
 * Prepares record and image folders under xmpp on external storage and publishes their paths in
 * static fields, which other code reads after calling existFileDir.
 */
package com.pridenix.lntv.util;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
	/**
	 * Empty until existFileDir runs with storage mounted.
	 */
	public static String RECORD_ROOT_PATH = "";
	public static String IMG_ROOT_PATH = "";
	
	/**
	 * 检查SD卡并创建录音和图片文件夹
	 * @return true SD卡已挂载, false SD卡不存在
	 */
	public static boolean existFileDir(){
		boolean flag = false;
		// 判断SD卡是否存在，并且是否具有读写权限
		if (Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED)){
			// 获得内存卡的路径
			RECORD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/xmpp/record/";
			IMG_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/xmpp/img/";
			// 文件路径
			File dirRecord = new File(RECORD_ROOT_PATH);
			if (!dirRecord.exists()) {
				dirRecord.mkdirs();
			}
			File dirImage = new File(IMG_ROOT_PATH);
			if (!dirImage.exists()) {
				dirImage.mkdirs();
			}
			// The result reflects only the mount state, since the mkdirs results are not checked.
			flag = true;
		} else {
			LogUtil.i("sdcard no exists");
			flag = false;
		}
		return flag;
	}
	
}
