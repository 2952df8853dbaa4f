/*
 * Shares one Gson instance for object mapping and uses org.json for single-key lookups.
 */
package com.zennolio.gamesdk.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Gson 解析与生成 JSON
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 取 JSON 对象中 key 对应的字符串，没有该字段时返回""
     */
    public static String getValue(String json, String key) throws JSONException {
        // Throws JSONException when the text is not a JSON object; a non-string value comes back
        // as its text.
        return new JSONObject(json).optString(key);
    }
}
