/*
 * Pulls resultStatus out of a raw payment result string.
 */
package com.pridenix.lntv.util;

/**
 * 支付宝支付结果，如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf("={");
				int end = part.lastIndexOf("}");
				if (start >= 0 && end > start) {
					// For "resultStatus={9000}", "={" sits at 12 and the last "}" at 18, so
					// substring(14, 18) is "9000". Without both markers the field stays null.
					resultStatus = part.substring(start + 2, end);
				}
			}
		}
	}
}
