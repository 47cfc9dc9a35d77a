/*
 * Static string helpers: a regex strip of quoted class and style attributes, a lowercase hex MD5
 * digest, and checks that a list, array or string has content.
 */
package com.mirono.statistics.util;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的一些处理方法
 * 
 */
public class StringUtil {

	/**
	 * 检查字符串中的标签
	 * 
	 * @param htmlStr
	 *            源字符串
	 * @return 过滤多余标签的字符串
	 */
	public static String delHTMLTag(String htmlStr) {
		// Matched class="..." or style="..." attributes are replaced with nothing, and the
		// whitespace around them stays in place.
		String regEx = "(class|style)=\"[A-Za-z0-9]*[^%:&’,;=?$x22]+[A-Za-z0-9]*\"";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(htmlStr);
		System.out.println(matcher);
		htmlStr = matcher.replaceAll(""); // 过滤引号类多余标签
		return htmlStr;
	}

	/**
	 * 对字符串进行MD5转换
	 * 
	 * @param str
	 *            待转换的字符串
	 * @return 转换后的值
	 */
	public static String StringMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			byte[] bytes = str.getBytes();
			md.update(bytes);
			byte bytesDatas[] = md.digest();
			StringBuilder sbl = new StringBuilder();
			for (byte item : bytesDatas) {
				// %02x pads each byte to two lowercase hex digits, giving 32 characters for the
				// 16-byte digest.
				sbl.append(String.format("%02x", item));
			}
			return sbl.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when hashing throws, for example when str is null.
		return null;
	}

	/**
	 * 判断list对象是否不为空
	 * 
	 * @return list不为null且有元素时返回true
	 */
	public static boolean isNull(List<? extends Object> list) {
		boolean istrue = false;

		if (list != null && list.size() > 0) {
			istrue = true;
		}
		return istrue;
	}

	/**
	 * Same rule for arrays: true only for a non-null array of length one or more.
	 */
	public static boolean isNull(String[] array) {
		boolean istrue = false;

		if (array != null && array.length > 0) {
			istrue = true;
		}
		return istrue;
	}

	public static boolean isNull(String msg) {
		boolean istrue = false;

		// The trimmed text must be neither empty nor the literal word null, so "  null " returns
		// false.
		if (msg != null && !"".equals(msg.trim()) && !"null".equals(msg.trim())) {
			istrue = true;
		}
		return istrue;
	}
}
