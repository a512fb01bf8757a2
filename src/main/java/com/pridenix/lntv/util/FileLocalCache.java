/*
 * Thin helpers over LocalCache. saveFile writes content under the file name LocalCache derives
 * from the key, and closeInputStream closes a stream, skips null and prints any IOException.
 */
package com.pridenix.lntv.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 接口返回内容的本地缓存，文件名为 key 的 MD5，写在 LocalCache 的缓存目录。
 */
public class FileLocalCache {

	public static void saveFile(String key, String content) {
		LocalCache.writeFileCache(LocalCache.getFileName(key), content);
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
