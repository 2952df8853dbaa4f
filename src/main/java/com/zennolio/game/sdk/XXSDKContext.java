/*
 * Keeps the app context and the current foreground activity in static fields, fed by a lifecycle
 * tracker that initContext registers. getContext returns the cached context. When none is cached,
 * it falls back to the current activity or the application's context and caches that. The tracker
 * records the application and the most recently resumed activity.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 这个类将维护应用程序的当前上下文，以及在整个应用程序生命周期中它的实例。
 */

public class XXSDKContext {
    private static Context context;
    private static Application application;

    /**
     * 当前的Activity
     */
    private static Activity mActivity;


    public XXSDKContext() {
    }

    public static Context getContext() {
        if (context == null) {
            // initContext already sets context, so this fallback runs only when getContext comes
            // first. It prefers the current activity over the application context.
            context = mActivity == null ? application.getApplicationContext() : mActivity;
        }
        return context;
    }

    public static Activity getCurrentActivity(){
        return mActivity;
    }
    /**
     * 初始化上下文，并注册Activity生命周期回调。需要在应用程序的onCreate方法里面调用。
     */
    public synchronized static void initContext(Application app) {
        context = app.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }


    private static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The application is taken from the first activity that is created or resumed.
            if(application == null){
                application = activity.getApplication();
            }

            // The first created activity counts as current only until some activity resumes.
            if(mActivity == null){
                mActivity = activity;
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(application == null){
                application = activity.getApplication();
            }
            // Each resume replaces the current activity; pause, stop and destroy leave it
            // unchanged.
            mActivity = activity;
            LogUtil.i(mActivity.getClass().getName());
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
