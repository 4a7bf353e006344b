/*
 * Wraps one shared Gson instance; Gson is thread-safe, so the static field can serve all callers
 * at once.
 */
package com.evlanex.njhealthy.http.util;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
