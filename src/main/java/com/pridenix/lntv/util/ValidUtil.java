/*
 * Form field checks that each return "" on success or the message to show. compereCity instead
 * compares a province and city with the located ones held in FlyApplication.
 */
package com.pridenix.lntv.util;

import com.pridenix.lntv.activity.FlyApplication;

/**
 * 输入校验：通过返回 ""，否则返回提示信息。
 */
public class ValidUtil {

	/**
	 * Chinese characters in U+4E00-U+9FA5 or Latin letters, 2 to 12 in total, with no spaces or
	 * digits.
	 */
	private static final String CN_EN_2_12 = "^[\\u4e00-\\u9fa5a-zA-Z]{2,12}$";

	/** 昵称、姓名：2~12 位中、英文字符 */
	public static String validUsername(String name) {
		if (TextUtil.stringIsNull(name)) {
			return "请输入昵称";
		}
		return name.matches(CN_EN_2_12) ? "" : "昵称仅支持输入2~12位中、英文字符";
	}

	/** 职称：可不填，填写时 2~20 个字符 */
	public static String validNick(String nick) {
		// Empty means not filled in and passes; whitespace-only text counts as filled and then
		// fails the trimmed length check.
		if (nick == null || nick.length() == 0) {
			return "";
		}
		int length = nick.trim().length();
		return length >= 2 && length <= 20 ? "" : "请输入2-20位职称";
	}

	/** 密码：6~18 位字母、数字或下划线 */
	public static String validPassword(String password) {
		if (TextUtil.stringIsNull(password)) {
			return "请输入密码";
		}
		// \w covers letters, digits and underscore, so "abc_12" passes and "abc-12" does not.
		return password.matches("^\\w{6,18}$") ? "" : "密码仅支持6~18位字母或数字下划线";
	}

	/** 手机号：13x、15x（154 除外）、18x 开头的 11 位数字，同 LoginActivity.isMobileNO */
	public static String validPhone(String phone) {
		if (TextUtil.stringIsNull(phone)) {
			return "请输入手机号";
		}
		// The whole string must be 11 digits starting with 13x, 15x other than 154, or 18x, so
		// spaces or a country prefix fail.
		return phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$") ? "" : "请输入正确的手机号";
	}

	public static String validEmail(String email) {
		if (TextUtil.stringIsNull(email)) {
			return "请输入邮箱";
		}
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$") ? "" : "请输入正确的邮箱地址";
	}

	/** 收货的详细地址不能为空（长度由调用方再查） */
	public static String validAddress(String address) {
		return TextUtil.stringIsNull(address) ? "请输入详细地址" : "";
	}

	/** 收货人：2~12 位中、英文字符 */
	public static String validPostName(String name) {
		if (TextUtil.stringIsNull(name)) {
			return "请输入收货人姓名";
		}
		return name.matches(CN_EN_2_12) ? "" : "收货人仅支持2~12位中、英文字符";
	}

	/** 约会所在省市是否就是当前定位的省市 */
	public static boolean compereCity(String province, String city) {
		// Returns false when either name is null.
		return province != null && province.equals(FlyApplication.cityProvince)
				&& city != null && city.equals(FlyApplication.cityCity);
	}
}
