/*
 * Null-aware string checks: equality that treats two nulls as equal, and an emptiness test.
 */
package com.pridenix.lntv.util.calendar;

public class StringUtil {

	/** 两个都为 null 时也相等 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isNullOrEmpty(String s) {
		// A string of spaces has nonzero length and counts as not empty.
		return s == null || s.length() == 0;
	}
}
