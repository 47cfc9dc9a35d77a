/*
 * Encrypts a UTF-8 string with DES in CBC mode with PKCS5 padding, and can render the encrypted
 * bytes as an uppercase hexadecimal string. encryptToHex passes the output of encryptBytes into
 * bytesToHex. encryptBytes builds the key, IV and cipher anew on every call, so calls share no
 * state.
 */
package com.rentarix.appstore.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {

	/**
	 * @Title: bytesToHex
	 * @Description: 字节码转换成16进制字符串
	 * @param:@param bytes
	 * @param:@return
	 * @return:String
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so a byte such as 0xFF arrives here as -1. Adding 256 maps it
			// to 255, which is written as "ff".
			digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			// Pads one-digit values so every byte gives exactly two characters. For example, 10
			// becomes "0a" and then "0A" after the final upper-casing, so the output is always
			// twice as long as the input.
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString().toUpperCase();
	}

	/**
	 * @Title: encryptToHex
	 * @Description: 通过DES加密和16进制编码后得到的字符串
	 * @param:@param value 加密的字符串
	 * @param:@param encryptKey 加密使用的key
	 * @param:@return
	 * @return:String
	 */
	public static String encryptToHex(String value, String encryptKey) {
		return bytesToHex(encryptBytes(value, encryptKey));
	}

	/**
	 * @Title: encryptBytes @Description: 通过DES加密后得到的byte数组 @param:@param
	 *         value 加密的字符串 @param:@param encryptKey 加密使用的key @param:@return
	 *         @return:byte[] 加密失败时为null
	 */
	public static byte[] encryptBytes(String value, String encryptKey) {
		byte[] encryptedData = null;
		try {
			// The IV is the same constant on every call, so equal value and key always give equal
			// ciphertext, and any decrypting side must use the same IV.
			IvParameterSpec ivSpec = new IvParameterSpec("12345678".getBytes());

			// DESKeySpec uses the first 8 bytes of the key, encoded with the platform default
			// charset. A key shorter than 8 bytes throws, the catch below takes it, and null is
			// returned.
			DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes());

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secureKey = keyFactory.generateSecret(desKeySpec);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secureKey, ivSpec);
			encryptedData = cipher.doFinal(value.getBytes("utf-8"));

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return encryptedData;
	}
}
