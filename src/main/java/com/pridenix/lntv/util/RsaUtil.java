/*
 * Encrypts text with a fixed embedded RSA public key and returns the result as one-line Base64.
 */
package com.pridenix.lntv.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 商城签名：用商城服务器的 RSA 公钥加密摘要，Base64 输出。
 */
public class RsaUtil {

	/** 商城服务器公钥（X.509，Base64） */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6tdX9Odng0vNc56tblmC2sxZ3nJxZHUiiFg2WgaHa3YO+Pjn/Pz5pztoS10kMiw6L0wiAsjD9syVXQH+9sTDxTA3Cq5ZpLy3KXOPhZNhBuF5RrtwLj4AdsL3jhTSmvBHzwohX0S2aUmI+XvQlavYZFssj0t5IvgInlra9BAdBYwIDAQAB";

	public static String getEncryptText(String text) throws Exception {
		// The key and cipher are rebuilt on every call. Any failure, such as a bad key or an
		// unsupported algorithm, propagates to the caller.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, so longer UTF-8
		// text makes doFinal throw. NO_WRAP keeps line breaks out of the output.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
