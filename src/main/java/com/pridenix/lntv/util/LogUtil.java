/*
 * Logging entry points in info, error, debug and warn forms, with or without a tag or throwable;
 * every body is empty, so all calls discard their messages, and DEBUG is false.
 */
package com.pridenix.lntv.util;

public class LogUtil {

	private static final String TAG = "--LogUtil--";
	public static final boolean DEBUG = false;


	public static void i(Object msg) {
	}
	
	public static void i(String TAG,Object msg) {
	}
	
	public static void e(Object msg) {
	}
	
	public static void e(String TAG,Object msg) {
	}
	
	public static void d(Object msg) {
	}
	
	public static void d(String TAG,Object msg) {
	}

	public static void w(Object msg) {
	}
	
	public static void w(String TAG,Object msg) {
	}
	
	public static void w(Object msg, Throwable tr) {
	}
	
	public static void w(String TAG,Object msg, Throwable tr) {
	}
}
