/*
 * Formats server times held either as millisecond text or as "yyyy-MM-dd HH:mm:ss" text. toMillis
 * turns either form into milliseconds, or into -1 when neither parses. The public methods branch
 * on that -1 to return "", the input or 0. All patterns use Locale.CHINA and the default time
 * zone.
 */
package com.pridenix.lntv.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。服务器时间文本为 "yyyy-MM-dd HH:mm:ss"，时间戳为毫秒数的文本。
 */
public class TimeUtil {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, long millis) {
		// A new SimpleDateFormat is created on each call because one instance cannot be shared
		// across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 毫秒时间戳文本转 long；不是数字时按 "yyyy-MM-dd HH:mm:ss" 解析；都不行返回 -1 */
	private static long toMillis(String time) {
		if (TextUtil.stringIsNull(time)) {
			return -1;
		}
		try {
			// Numbers are tried first, so purely numeric text is always read as milliseconds. A
			// negative number reaches callers as below zero and is treated like unreadable input.
			return Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			// Falls back to the full pattern; text that matches neither gives -1.
			return parseStringToLong(new SimpleDateFormat(FULL, Locale.CHINA), time);
		}
	}

	/** 按 format 解析为毫秒；解析失败返回 -1 */
	public static long parseStringToLong(DateFormat format, String time) {
		try {
			// parse reads from the start and ignores trailing text, so extra characters after a
			// valid prefix still parse.
			return format.parse(time).getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳文本；解析失败返回 "" */
	public static String parseTime(String time) {
		long millis = parseStringToLong(new SimpleDateFormat(FULL, Locale.CHINA), time);
		return millis < 0 ? "" : String.valueOf(millis);
	}

	/**
	 * 列表里显示的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"。
	 * 参数为毫秒时间戳文本（也接受 "yyyy-MM-dd HH:mm:ss"），无法识别时原样返回，null 返回 ""。
	 */
	public static String getTime(String time) {
		long millis = toMillis(time);
		if (millis < 0) {
			// Unreadable text is shown as given, so unexpected server values still appear in the
			// list.
			return time == null ? "" : time;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		// Different calendar years go straight to the full date, so a time from the last day of
		// the previous year shows as a date, not as "yesterday".
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd", millis);
		}
		// Within one year the day-of-year difference is exact: 0 is today and 1 is yesterday. Any
		// other value, including the negative difference of a future time, shows month, day and
		// time.
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return format("HH:mm", millis);
		} else if (days == 1) {
			return "昨天 " + format("HH:mm", millis);
		}
		return format("MM-dd HH:mm", millis);
	}

	/** 毫秒时间戳文本转 "yyyy-MM-dd HH:mm"（聊天记录时间） */
	public static String parseTimestampToDateStrForMill(String time) {
		long millis = toMillis(time);
		return millis < 0 ? "" : format("yyyy-MM-dd HH:mm", millis);
	}

	/** 毫秒时间戳文本转 "yyyy-MM-dd" */
	public static String parseTimestampToString(String time) {
		long millis = toMillis(time);
		return millis < 0 ? "" : format("yyyy-MM-dd", millis);
	}

	/** 两个时间戳文本相差的毫秒数（end - start），无法识别时为 0，超出 int 范围时取 int 的边界值 */
	public static int getTimeSpace(String start, String end) {
		long s = toMillis(start);
		long e = toMillis(end);
		if (s < 0 || e < 0) {
			return 0;
		}
		// Clamped to the int range: a gap of 3,000,000,000 ms becomes 2147483647, and unreadable
		// input gives 0.
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, e - s));
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 毫秒转 "yyyy-MM-dd HH:mm:ss" */
	public static String getDateToString(long time) {
		return format(FULL, time);
	}

	/** 选中的约会时间：今年 "MM月dd日 HH:mm"，withYear 时 "yyyy年MM月dd日 HH:mm" */
	public static String getStringDate(long time, boolean withYear, Context context) {
		// withYear alone chooses the pattern; the year is not compared here.
		return format(withYear ? "yyyy年MM月dd日 HH:mm" : "MM月dd日 HH:mm", time);
	}

	/** "yyyy-MM-dd HH:mm:ss" 只留日期 "yyyy-MM-dd"；无法解析时原样返回 */
	public static String praseStringtoString(String time) {
		long millis = parseStringToLong(new SimpleDateFormat(FULL, Locale.CHINA), time);
		// Returns the original text, not "", when it does not match the full pattern.
		return millis < 0 ? time : format("yyyy-MM-dd", millis);
	}
}
