/*
 * Recursive helpers for a cache directory. clearCacheFolder deletes entries older than a cutoff,
 * getDirSize adds up file lengths, and formatFileSize turns a byte count into B, KB, MB or GB text
 * with two decimals.
 */
package com.pridenix.lntv.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存目录的大小与清理
 */
public class ChangeUtil {

	/** 删除目录下（含子目录）修改时间早于 curTime 的文件 */
	public static void clearCacheFolder(File dir, long curTime) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				// Children are handled first so an old directory whose contents were all removed
				// can itself be deleted in the next step; a directory that still holds newer files
				// stays.
				clearCacheFolder(child, curTime);
			}
			if (child.lastModified() < curTime) {
				child.delete();
			}
		}
	}

	/** 目录（或文件）的总字节数；null 或不存在为 0 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File child : files) {
				// Only file lengths are added; a directory contributes just its contents.
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** 如 0 -> ".00B"，1536 -> "1.50KB" */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}
}
