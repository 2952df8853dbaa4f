/*
 * Android logging under the tag xinxin, with request and response lines under their own suffixed
 * tags. debug starts as true, so every level prints until init reads the debuggable flag.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK日志：e 总是输出；i、ir（请求）、er（返回）只在可调试的包里输出
 */
public class LogUtil {
    private static final String TAG = "xinxin";
    private static boolean debug = true;

    /**
     * 按应用是否可调试决定是否输出普通日志
     */
    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * 请求日志
     */
    public static void ir(String msg) {
        if (debug) {
            Log.i(TAG + "-request", String.valueOf(msg));
        }
    }

    /**
     * 返回日志
     */
    public static void er(String msg) {
        if (debug) {
            Log.i(TAG + "-response", String.valueOf(msg));
        }
    }
}
