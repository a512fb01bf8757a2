/*
 * Caches response text as files in a folder named text under the external-storage app cache, each
 * named by the MD5 hex of the request URL plus its parameters. getFileName builds the name.
 * writeFileCache and loadFileCache store and read the text through isExistCache, which must run
 * first because it creates the folder and sets CACHE_DIR. getCache joins these: it reads the entry
 * for ConnectionUtil.URL plus the sent parameters and parses it as JSON into the given class,
 * giving null when nothing usable is cached.
 */
package com.pridenix.lntv.util;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.util.http.ConnectionUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;

public class LocalCache {

	/**
	 * Set by isExistCache on each successful call and null until then, so the write and load
	 * methods call it before building a File.
	 */
	private static String CACHE_DIR;

	/**
	 * 根据接口，获取缓存文件名
	 *
	 * @param strUrl
	 *            接口地址
	 * @param params
	 *            参数列表
	 * @return 文件名
	 */
	public static String getFileName(String strUrl, Map<String, Object> params) {
		// A null value appends the text null, and key order follows the map's iteration order.
		StringBuffer fileName = new StringBuffer(strUrl);
		if (params != null) {
			for (String key : params.keySet()) {
				fileName.append(key)
						.append(params.get(key) == null ? null : params.get(key).toString());
			}
		}
		return md5(fileName.toString());
	}

	public static String getFileName(String strUrl) {
		return md5(strUrl);
	}

	public static String md5(String filename) {
		try {
			// 获得一个MD5的消息摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 更新摘要内容
			md.update(filename.getBytes("UTF-8"));
			// 得到MD5加密后的结果
			byte[] b = md.digest();
			// 对结果进行Hex编码
			StringBuffer sb = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so -1 becomes 255 and is written ff, and values below 16 get a
				// leading zero so each byte gives two hex digits and the result is 32 characters.
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					sb.append("0");
				sb.append(Integer.toHexString(i));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if hashing failed, in which case callers get null as the file name.
		return null;
	}

	/**
	 * 将text 写入到缓存目录下的文件 文件位置：${CACHE_DIR}/${filename}
	 *
	 * @param filename
	 *            缓存文件名
	 * @param text
	 *            缓存内容
	 */
	public static void writeFileCache(String filename, String text) {
		LogUtil.i("write cache started!");
		// 首先判断缓存路径是否存在
		if (isExistCache()) {
			File file = new File(CACHE_DIR, filename);
			DataOutputStream dos = null;
			try {
				dos = new DataOutputStream(new FileOutputStream(file));
				// writeUTF stores a two-byte length before the modified UTF-8 bytes, the format
				// readUTF in loadFileCache expects.
				dos.writeUTF(text);
				LogUtil.i("write cache sucess!");
			} catch (Exception e) {
				LogUtil.i("write cache failed!");
				e.printStackTrace();
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			LogUtil.i("cache dir not found!");
		}
	}

	public static boolean isExistCache() {
		boolean ret = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// 缓存路径在外部存储的应用缓存目录下的text文件夹
				File f = new File(FlyApplication.context.getExternalCacheDir().getAbsoluteFile() + File.separator + "text");
				if (f.exists() == false) {
					f.mkdirs();
				}
				CACHE_DIR = f.getAbsolutePath();
				ret = true;
			} catch (Exception e2) {
			}
		}
		return ret;
	}

	public static String loadFileCache(String fileName) {
		LogUtil.i("read cache started!");
		File file = null;
		DataInputStream dis = null;
		// Stays empty when storage is unmounted, the file is missing or reading fails, and
		// getCache treats empty as a cache miss.
		String inputUTF = "";
		if (LocalCache.isExistCache()) {
			file = new File(CACHE_DIR, fileName);
			if (file.exists()) {
				LogUtil.i("read cache sucess!");
				try {
					dis = new DataInputStream(new FileInputStream(file));
					inputUTF = dis.readUTF();
				} catch (Exception e) {
					LogUtil.i("read cache failed!");
					e.printStackTrace();
				} finally {
					if (dis != null) {
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtil.i("no cache");
			}
		} else {
			LogUtil.i("no cache");
		}
		return inputUTF;
	}

	public static <T> T getCache(String sendParams, Class<T> vo) {
		String result = "";
		try {
			result = LocalCache.loadFileCache(LocalCache
					.getFileName(ConnectionUtil.URL + sendParams));
		} catch (Exception e) {
		}
		LogUtil.i("取出缓存：====" + result);
		T t = null;
		if (!"".equals(result)) {
			try {
				t = JSON.parseObject(result, vo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}


}
