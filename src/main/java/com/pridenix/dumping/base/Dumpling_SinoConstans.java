/*
 * Static holder for the current user; logout sets both fields back to null.
 */
package com.pridenix.dumping.base;

/**
 * U钱罐当前登录的用户
 */
public class Dumpling_SinoConstans {

	public static String USER_ID;

	/** 用户名即手机号 */
	public static String USER_NAME;
}
