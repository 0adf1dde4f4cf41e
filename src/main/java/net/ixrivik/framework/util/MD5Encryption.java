/*
 * Turns any string into a fixed-length hex name, as NetworkImage does for cache file names.
 */
package net.ixrivik.framework.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Encryption {

	/**
	 * 返回字符串(UTF-8)的MD5值, 32位小写十六进制
	 */
	public static String encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte to two digits, so -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
