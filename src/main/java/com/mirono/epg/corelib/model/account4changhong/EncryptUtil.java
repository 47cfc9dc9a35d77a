/*
 * Encrypts bytes with DES or triple DES in ECB mode with PKCS5 padding. The algorithm is chosen
 * from the UTF-8 byte length of the key, and any failure returns null.
 */
package com.mirono.epg.corelib.model.account4changhong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * DES 加密（ECB/PKCS5）；24 字节及以上的密钥用 3DES
 */
public class EncryptUtil {
	public static byte[] desEncrypt(byte[] data, String key) {
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			// A 16-byte key selects DES, which uses only the first 8 bytes. A 24-byte key selects
			// DESede. A key shorter than 8 bytes makes DESKeySpec throw, so the method returns
			// null.
			String algorithm = keyBytes.length >= 24 ? "DESede" : "DES";
			SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(
					keyBytes.length >= 24 ? new DESedeKeySpec(keyBytes) : new DESKeySpec(keyBytes)));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
