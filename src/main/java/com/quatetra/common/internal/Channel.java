/*
 * Base class for channel integrations. The SDK entry points and Activity lifecycle callbacks it
 * implements mostly just remember the Activity they were given, so subclasses can later fetch a
 * live Activity through getActivity. The splash hooks return null by default, and getSymbol is the
 * only method a subclass must supply.
 */
package com.quatetra.common.internal;

import android.app.Activity;
import android.content.Intent;

import com.quatetra.common.QiyuOrder;
import com.quatetra.common.QiyuRole;

import java.lang.ref.WeakReference;

public abstract class Channel implements ChannelLifecycle, ActivityLifecycle {
    /**
     * Holds the most recent Activity passed in. It is held weakly so a destroyed Activity can
     * still be collected, and each call that receives an Activity replaces it.
     */
    private WeakReference<Activity> mActivity;

    /**
     * 渠道符号
     */
    public abstract String getSymbol();

    @Override
    public void init(Activity activity, ChannelCallback callback) {
        // Only the Activity is kept here; the callback is not stored by this base class.
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void login(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void logout() {}

    @Override
    public void uploadRole(Activity activity, QiyuRole info) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void pay(Activity activity, QiyuOrder order) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Pause, stop, destroy, restart and logout leave the stored reference as it is. A finishing
     * Activity is filtered out later by getActivity instead.
     */
    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onBackPressed(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Returns null if nothing was stored yet, if the Activity has been collected, or if it is
     * finishing, so callers must null-check the result before using it.
     */
    protected Activity getActivity() {
        if (mActivity == null) {
            return null;
        }
        final Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    /**
     * 获取闪屏
     */
    public String getSplashLayout() {
        // Null means the channel supplies no splash layout. The activity and drawable splash hooks
        // below use the same null default.
        return null;
    }

    /**
     * 获取闪屏启动页
     */
    public Class<? extends Activity> getSplashActivity(OnSplashFinishListener listener) {
        return null;
    }

    /**
     * 获取闪屏图片
     */
    public String getSplashDrawable() {
        return null;
    }

    public interface OnSplashFinishListener {
        void onFinish();
    }

}
