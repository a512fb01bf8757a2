/*
 * Works out a person's age in whole years from a birth date.
 */
package com.pridenix.lntv.util;

import java.util.Calendar;

public class DateUtils {

	/**
	 * 按出生年月日（月份 1-12）算周岁：今年还没过生日的减一岁。
	 */
	public static int getAge(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		// Example: born in month 6 on day 15 and checked on month 6, day 14, twenty years later,
		// this gives 20 - 1 = 19.
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
