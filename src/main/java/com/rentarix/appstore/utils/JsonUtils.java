/*
 * Thin Gson wrappers that create a new Gson on each call. fromJsonArray returns a fixed-size list
 * backed by the parsed array, or null when Gson yields null.
 */
package com.rentarix.appstore.utils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class JsonUtils {

	public static <T> T fromJson2(String json, Class<T> classOfT) {
		return new Gson().fromJson(json,classOfT);
	}

	public static  <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
		T[] array = new Gson().fromJson(json, clazz);
		if (array != null) return Arrays.asList(array);
		return null;
	}
}
