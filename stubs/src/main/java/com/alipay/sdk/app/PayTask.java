// Billing stand-in for Alipay's com.alipay.sdk.app.PayTask (the served SDK jar lacks pay(String)): only the
// members the app calls. No payment service is reached: every order answers unpaid (resultStatus 6001, the
// payment was not made). Only test code may set paid, a package-visible field that production code never sets.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set by tests alone (from a class in this package under src/test) to let pay() answer paid. */
	static boolean paid;

	public PayTask(Activity activity) {
	}

	/**
	 * Answers in the SDK's result format, resultStatus={...};memo={...};result={...}; the status is
	 * "9000" only when paid.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
