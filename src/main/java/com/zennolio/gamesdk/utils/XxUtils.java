/*
 * Static helpers for resources looked up by name, screen metrics and reads and writes to the
 * shared "xinxin_sdk" preferences file. Resource ids are resolved at runtime in the host app's
 * package, so a resource renamed or stripped by shrinking returns 0 instead of failing at compile
 * time. The preference accessors go straight to SPUtils.sp, so values are interchangeable with
 * SPUtils keys.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginInfo;

import java.util.List;

/**
 * 按名字取资源id、屏幕信息、SharedPreferences 存取（与 SPUtils 同一个文件）
 */
public class XxUtils {

    /**
     * 宿主包里 type 类型、名为 name 的资源id，没有时为 0
     */
    public static int addRInfo(String type, String name) {
        // Uses the context from XXSDKContext, so XXSDKContext must be initialized before any call.
        return addRInfo(XXSDKContext.getContext(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier searches the calling app's package, not the SDK's own, so resources must
        // be merged into the host app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before truncation; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素，含系统栏）
     */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度（像素，含系统栏）
     */
    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the status and navigation bars, unlike getMetrics, so the result
        // is the full panel size.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * 全面屏：长边与短边之比不小于 1.97（18:9 及以上）
     */
    public static boolean isAllScreenDevice(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        // Taking min and max makes the ratio independent of orientation; for example, 1080x2340
        // gives 2340/1080 ≈ 2.17, which counts as full screen, while 1080x1920 gives ≈ 1.78, which
        // does not.
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        // The width > 0 check avoids dividing by zero when the display reports no size.
        return width > 0 && height / width >= 1.97f;
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A missing key reads as an empty string, and a missing boolean key below reads as false.
        return SPUtils.sp(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return SPUtils.sp(context).getBoolean(key, false);
    }

    /**
     * 保存字符串，null 即删除
     */
    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.sp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 解析旧版保存的账号列表（LoginInfo 的 JSON 数组）
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // A null or empty string returns null instead of an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
        }.getType());
    }
}
