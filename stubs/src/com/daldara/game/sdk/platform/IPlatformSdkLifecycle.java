/*
 * Stand-in for the aggregator framework's lifecycle interface (com.daldara.game.sdk.platform), a
 * host program that is not in the project: the framework passes the game activity's lifecycle on
 * to a channel plug-in through it.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.daldara.game.sdk.DaldaRaSdkSetting;

public interface IPlatformSdkLifecycle {

    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting setting);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
