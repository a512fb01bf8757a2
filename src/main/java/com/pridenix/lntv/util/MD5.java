package com.pridenix.lntv.util;

public class MD5 {

	/** 32 位小写十六进制 MD5，与 LocalCache.md5 相同 */
	public static String getMD5Str(String str) {
		return LocalCache.md5(str);
	}
}
