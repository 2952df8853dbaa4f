/*
 * Tells whether the caller is on the main thread and reads the application's display label.
 */
package com.quatetra.common.util;

import android.content.Context;
import android.os.Looper;

/**
 * 应用与线程信息
 */
public class ApplicationUtils {

    public static boolean isMainThread() {
        // A thread with no Looper gets null from myLooper, so this returns false for it.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 应用名称（清单中的 label）
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
