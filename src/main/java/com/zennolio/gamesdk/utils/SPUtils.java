/*
 * Typed wrapper around a single SharedPreferences file, which XxUtils also reads and writes, so
 * both share one key namespace. put and get dispatch on the runtime type of the value or default;
 * putObj and putList store JSON as strings, which getObj and getList parse back through JsonUtils.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * SharedPreferences 存取；与 XxUtils 的存取用同一个文件
 */
public class SPUtils {
    /**
     * 文件名，XxUtils 也用它
     */
    static final String FILE_NAME = "xinxin_sdk";

    /**
     * 媒体来源id
     */
    public static final String MEDIA_SITE_ID = "MEDIA_SITE_ID";

    /**
     * Package-private so that XxUtils reaches the same file without repeating the name.
     */
    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存：String、Integer、Boolean、Float、Long，其它类型存为字符串
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, including null, is stored as its String.valueOf text; a null value
            // is therefore saved as the string "null", not removed.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value right away.
        editor.apply();
    }

    /**
     * 按默认值的类型读取，没有保存过时返回默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        // A key must be read with a default of the type it was stored with; SharedPreferences
        // throws ClassCastException on a type mismatch, for example reading an int key with a
        // String default.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null or unsupported default falls through to a String read with null as the default.
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * 对象以 JSON 保存
     */
    public static void putObj(Context context, String key, Object obj) {
        // The JSON is a String, so it goes through the String branch of put and is later read with
        // getString.
        put(context, key, JsonUtils.toJson(obj));
    }

    /**
     * 读取以 JSON 保存的对象，没有保存过时返回默认值
     */
    public static <T> T getObj(Context context, String key, T defaultValue, Class<T> clazz) {
        String json = sp(context).getString(key, "");
        // A key that is missing or was saved as an empty string gives the caller's default without
        // calling the parser.
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * 字符串列表以 JSON 数组保存
     */
    public static void putList(Context context, String key, List<String> list) {
        put(context, key, JsonUtils.toJson(list));
    }

    /**
     * 读取字符串列表，没有保存过时返回null
     */
    public static List<String> getList(Context context, String key) {
        String json = sp(context).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken's anonymous subclass keeps the generic element type, so Gson builds a List
        // of String rather than raw objects.
        return JsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
