/*
 * One shared Gson instance converts beans to and from JSON. fromJson returns null for empty input.
 */
package com.norvobex.rcdhid.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String GsonToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
