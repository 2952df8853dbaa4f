package com.zennolio.gamesdk.utils;

import android.app.Activity;

/**
 * XXSDK.onStart / onResume 在通知完各生命周期回调之后调用，传入当前 Activity（可能为 null）。
 * 本工程在这两个时刻没有额外要做的事。
 */
public class LifecycleHooks {

    /**
     * onStart
     */
    public static void onStart(Activity activity) {
    }

    /**
     * onResume
     */
    public static void onResume(Activity activity) {
    }
}
