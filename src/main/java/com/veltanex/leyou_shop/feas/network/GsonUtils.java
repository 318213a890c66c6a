package com.veltanex.leyou_shop.feas.network;

import com.google.gson.Gson;

/** 功能：Gson 工具类 */
public class GsonUtils {
	/**
	 * One Gson instance is shared by all calls. Gson is thread-safe, and fromJson returns null for
	 * null input.
	 */
	private static Gson GsonUtilsGson = new Gson();

	/**
	 * Gson 把json串转化成bean
	 *
	 * @param json
	 * @param <T>
	 * @return
	 */
	public static <T> T josnToModule(String json, Class<T> clazz) {
		return GsonUtilsGson.fromJson(json, clazz);
	}

	/**
	 * Gson 把bean转化成json
	 *
	 * @param <T>
	 * @return
	 */
	public static <T> String ModuleTojosn(T t) {
		return GsonUtilsGson.toJson(t);
	}
}
