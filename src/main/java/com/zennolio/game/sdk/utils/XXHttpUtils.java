/*
 * Reads values from the application's manifest meta-data Bundle and narrows them to typed results.
 * Every public getter goes through getObjectFromMateData, which asks getMetaData for the whole
 * Bundle on each call, so nothing is cached and each lookup queries the PackageManager again.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data，未配置时返回0、false、""或null
 */
public class XXHttpUtils {

    /**
     * Any failure of the package lookup is caught and returned as null, which the callers treat
     * the same as an unconfigured key.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getObjectFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.get(key);
    }

    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Only a value stored as Integer counts; a value the manifest stores as a String yields 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Any non-null type is turned into text, so an Integer 5 gives "5" and a Boolean gives
        // "true" or "false".
        return value == null ? "" : String.valueOf(value);
    }
}
