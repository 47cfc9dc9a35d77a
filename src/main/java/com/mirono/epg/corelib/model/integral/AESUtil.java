/*
 * Turns a message into a fixed-length signature: it is AES-encrypted in ECB mode with PKCS5
 * padding under the KEY_VALUE bytes, and the ciphertext is MD5-hashed into 32 uppercase hex
 * characters.
 */
package com.mirono.epg.corelib.model.integral;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public static final String KEY_ALGORITHM = "AES";//使用AES加密方式
	public static final String ECB_CIPHER_ALGORITHM="AES/ECB/PKCS5Padding"; 
	public static final String KEY_VALUE = "YOUR_AES_KEY_16B";
	public static final String KEY_ID = "1";
	
	public static void main(String[] args) throws UnsupportedEncodingException {
		 System.out.println(encrypt("200065&00000000AA01&100000001&1450840631301&1&1"));
		
	}
	
	
	/**
	 * 加密协议
	 * @param msg
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static String encrypt(String msg) throws UnsupportedEncodingException{
		byte[] value = KEY_VALUE.getBytes("utf-8");	
		// The UTF-8 bytes of KEY_VALUE must be 16, 24 or 32 long for AES; otherwise init fails and
		// AesEcbEncode returns null instead of throwing.
		SecretKey secretKey =new SecretKeySpec(value, KEY_ALGORITHM); 
		byte[] msgEcb = AesEcbEncode(msg.getBytes("utf-8"), secretKey);
		return md5(msgEcb);
	}
	
	/** 
	 * AES ECB加密 
	 *  
	 */  
	public static byte[] AesEcbEncode(byte[] contentBytes,SecretKey secretKey) {
		try{
			Cipher cipher = Cipher.getInstance(ECB_CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return cipher.doFinal(contentBytes);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	

	/** 
	 * AES ECB解密 
	 * @param encryptedBytes
	 * @return 
	 */  
	
	
	public static String AesEcbDecode(byte[] encryptedBytes, SecretKey secretKey) {
		try {
			Cipher cipher = Cipher.getInstance(ECB_CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			// The plaintext is decoded with the platform default charset, while encrypt uses
			// UTF-8.
			return new String(cipher.doFinal(encryptedBytes));
		} catch (Exception e) {
			return null;
		}
		
	}

	
	public static String md5(byte[] bs) {
		StringBuffer hexValue = new StringBuffer(32);
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] byteArray = md.digest(bs);
			for (int i = 0; i < byteArray.length; i++) {
				// OR-ing 0x100 forces three hex digits so substring(1,3) keeps a leading zero:
				// byte 0x0A gives 10a, then 0A.
				hexValue.append(Integer.toHexString((0xFF & byteArray[i]) | 0x100).toUpperCase().substring(1,3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null rather than a partial string.
			return null;
		}
		return hexValue.toString();
	}
	

}
