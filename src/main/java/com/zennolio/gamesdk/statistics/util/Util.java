/*
 * Supplies two device identifiers: a random id kept in the app's private preferences, and the
 * phone's telephony id or an empty string.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class Util {

    /**
     * 设备uuid：首次生成后保存在本应用里，之后不变
     */
    public static String getDeviceParams(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xinxin_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without hyphens is 32 hex characters; apply writes in the background,
            // but the value is returned at once.
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 手机的设备号（IMEI），没有权限或取不到时为""
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
