/*
 * Wraps one shared Gson instance, so every JSON conversion in the app uses the same date format.
 */
package com.lanmelio.jyt_parent.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GSONUtils {
	/** 所有字段都参与（不看 @Expose）；日期按服务器格式，也能读带小数秒的 "2016-12-29T15:08:12.32" */
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * The TypeToken carries the full generic type, so a List<T> keeps its element type instead of
	 * decoding into maps.
	 */
	public static <T> T fromJson(String json, TypeToken<T> token) {
		return gson.fromJson(json, token.getType());
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
