/*
 * Treats a null list the same as one with no elements.
 */
package com.cylalor.tv.common.utils;

import java.util.List;

public class CollectionUtil {
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
