/*
 * Signs text with an RSA private key given as PKCS#8 in Base64.
 */
package com.pridenix.lntv.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为 PKCS8 Base64；签名失败返回 null。
 */
public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			// SHA1withRSA runs over the UTF-8 bytes, and the signature comes back as single-line
			// Base64 through NO_WRAP.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a malformed key, is printed and becomes the null return, so
			// callers must check for null.
			e.printStackTrace();
		}
		return null;
	}
}
