package com.SolneTia.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发的加密地址解密: DES/ECB/PKCS5Padding, Base64 text; the server encodes with the same key.
 */
public class DES {
	private static final byte[] KEY = { 'b', 'e', 'a', 'r', 'k', 'e', 'y', '1' };

	/** The plain text, or null for null or text that is not encoded this way. */
	public static String decode(String str) {
		if (str == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
