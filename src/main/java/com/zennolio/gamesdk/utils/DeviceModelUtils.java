/*
 * Reads the device model from Build.MODEL and checks it against a fixed list of models.
 */
package com.zennolio.gamesdk.utils;

import android.os.Build;

/**
 * 机型判断
 */
public class DeviceModelUtils {
    /**
     * 系统接口查不出刘海、但屏幕有开孔的机型
     */
    private static final String[] NOTCH_MODELS = {"SM-A5160"};

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNotchModel() {
        for (String model : NOTCH_MODELS) {
            // Exact, case-sensitive match against the full model string.
            if (model.equals(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
