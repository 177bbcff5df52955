/*
 * Both directions share one cipher factory. encrypt renders each byte as two hex digits, and
 * decrypt reads the string back two characters at a time. Either method returns null on any
 * exception.
 */
package com.telsabex.base.uitils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES/ECB/PKCS5Padding; key = its UTF-8 bytes cut or zero-padded to 8; cipher text in upper-case hex. */
public class Encrypt {

	public static String encrypt(String plain, String key) {
		try {
			byte[] b = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff turns negative bytes into the range 0..255, so byte -1 prints
				// as FF.
				sb.append(String.format("%02X", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String hex, String key) {
		try {
			// An odd-length string drops its last character; a non-hex pair throws
			// NumberFormatException, which ends in null.
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(b), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES"));
		return c;
	}
}
