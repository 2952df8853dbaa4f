/*
 * Looks up resource ids by name and type in the app's own package at runtime.
 */
package com.quatetra.common.util;

import android.content.Context;

/**
 * 按名称查找应用包内的资源 id
 */
public class ResourceUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDimen(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getMipmap(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists, so callers get 0 instead of an
        // exception. A lookup by name is slower than reading a field from R.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
