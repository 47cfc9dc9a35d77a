/*
 * Hashes UTF-8 text with SHA-1 into 40 lowercase hex characters, and returns null if anything
 * fails, including null text.
 */
package com.mirono.epg.corelib.model.account4changhong;

import java.security.MessageDigest;

public class SHA1Util {
	/** SHA-1 的小写十六进制串 */
	public static String hex_sha1(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff turns a byte of -1 into 255, which prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
