/*
 * Hashes UTF-8 text with MD5 and writes each byte, masked to 0..255, as two hex digits; e.g. byte
 * -1 gives "ff".
 */
package cn.callevex.egamemanager;

import java.security.MessageDigest;

public class TextUtil {
	// 32位小写MD5
	public static String MD5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
