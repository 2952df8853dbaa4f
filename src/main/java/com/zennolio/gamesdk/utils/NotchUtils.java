/*
 * Detects display cutouts and gives a height for laying out around them. hasNotch reads the cutout
 * from the window insets, so it works only on Android 9 or later and only with an Activity whose
 * decor view is already attached. getNotchHeight takes the status bar height, not the cutout's
 * size.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏判断（Android 9 起的 DisplayCutout）
 */
public class NotchUtils {

    /**
     * context 为已显示的 Activity 且屏幕有刘海或开孔时返回true
     */
    public static boolean hasNotch(Context context) {
        // Below API 28 there is no DisplayCutout API, and a non-Activity context has no window to
        // ask, so both cases report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // getRootWindowInsets returns null until the decor view is attached to a window, for
        // example when called early in onCreate.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * 刘海高度（像素），取状态栏高度
     */
    public static int getNotchHeight(Context context) {
        // Looks up the framework's own dimen by name in the "android" package; a result of 0 means
        // it was not found, and the height then falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
