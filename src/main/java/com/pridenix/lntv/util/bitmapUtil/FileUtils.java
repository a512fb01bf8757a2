/*
 * Holds the path of the temporary photo folder on external storage and removes it. deleteDir
 * deletes the plain files inside it and then the folder.
 */
package com.pridenix.lntv.util.bitmapUtil;

import android.os.Environment;

import java.io.File;

/**
 * 临时拍照文件夹
 */
public class FileUtils {

	/**
	 * Built once when the class loads, and it ends with a slash so file names can be appended
	 * directly.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/lntv/temp/";

	/** 删除临时拍照文件夹里的文件和文件夹本身 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, and then only the
		// folder delete is attempted.
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		// File.delete removes a directory only when it is empty, so this succeeds only if no
		// subfolders remain.
		dir.delete();
	}
}
