/*
 * Builds an ordered parameter string for signing.
 */
package com.pridenix.lntv.util;

import java.util.Map;
import java.util.TreeMap;

public class HashMapUtil {

	/**
	 * 按 key 升序拼成 "k1=v1&k2=v2"，用于签名。
	 */
	public static String getStringByMapSort(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts keys in natural String order, which is case-sensitive, so {b=2, a=1} gives
		// "a=1&b=2". Values are not encoded, and a null value prints as "null".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(e.getKey()).append("=").append(e.getValue());
		}
		return sb.toString();
	}
}
