/*
 * String checks for blank and zero values, full-width to half-width conversion, and copying text
 * to the clipboard.
 */
package com.pridenix.lntv.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtil {

	/** null 或只有空白 */
	public static boolean stringIsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean stringIsNotNull(String str) {
		return !stringIsNull(str);
	}

	/** 空、或数值为 0（如 "0"、"0.00"）；不是数字的文本不算 0 */
	public static boolean isZeroOrNull(String str) {
		if (stringIsNull(str)) {
			return true;
		}
		try {
			// Parsed as a double, so "0", "0.00" and "-0" all count as zero, while "abc" does not.
			return Double.parseDouble(str.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 全角转半角（全角空格 12288 转为普通空格），英文标点与数字按半角排版 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** 复制到剪贴板 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label is null, so the clip carries only the text.
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}
}
