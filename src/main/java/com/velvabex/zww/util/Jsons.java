/*
 * Routes JSON conversion through one shared Gson instance; fromJson takes a reflect Type, so
 * generic target types can be read.
 */
package com.velvabex.zww.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 封装
 */
public class Jsons {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
