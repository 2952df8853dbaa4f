/*
 * Each method matches an Activity callback of the same name. It receives the activity the event
 * came from, plus that callback's own arguments for new intents, activity results and permission
 * results.
 */
package com.quatetra.common.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 的生命周期回调
 */
public interface ActivityLifecycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
