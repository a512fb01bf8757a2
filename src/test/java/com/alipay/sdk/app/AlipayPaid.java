package com.alipay.sdk.app;

/** Test-only switch of the Alipay billing stand-in: while set, PayTask.pay answers paid (resultStatus 9000). */
public final class AlipayPaid {

	private AlipayPaid() {
	}

	public static void set(boolean paid) {
		PayTask.paid = paid;
	}
}
