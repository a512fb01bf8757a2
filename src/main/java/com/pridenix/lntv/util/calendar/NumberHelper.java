/*
 * Formats an int to at least two digits, e.g. 5 becomes "05".
 */
package com.pridenix.lntv.util.calendar;

import java.text.DecimalFormat;

public class NumberHelper {

	
	public static String LeftPad_Tow_Zero(int val) {
		DecimalFormat df = new DecimalFormat("00");
		return df.format(val);
	}
}
