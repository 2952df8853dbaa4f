/*
 * Stand-in for the com.zeda.crash crash-capture library, which no registry serves. init installs
 * a default uncaught-exception handler: it logs the crash (with platform, SDK version and OAID)
 * when showLog is set, calls the configured callback, waits sleepSecond seconds, then passes the
 * exception on to the handler that was installed before it.
 */
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash {

    private static final String TAG = "ZDCrash";
    private static ZDCrash instance;

    private CrashConfig config;
    private String oaid = "";
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed = false;

    private ZDCrash() {
    }

    public static synchronized ZDCrash getInstance() {
        if (instance == null) {
            instance = new ZDCrash();
        }
        return instance;
    }

    public synchronized void init(Context context, CrashConfig crashConfig) {
        config = crashConfig;
        if (installed) {
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleException(thread, e);
            }
        });
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void handleException(Thread thread, Throwable e) {
        CrashConfig crashConfig = config;
        try {
            if (crashConfig.showLog) {
                Log.e(TAG, "crash in thread " + thread.getName() + ", platform " + crashConfig.platform
                        + ", sdk " + crashConfig.sdkVersion + ", oaid " + oaid, e);
            }
            if (crashConfig.exceptionCallback != null) {
                crashConfig.exceptionCallback.onHandleException(e);
            }
            if (crashConfig.sleepSecond > 0) {
                Thread.sleep(crashConfig.sleepSecond * 1000L);
            }
        } catch (Throwable ignored) {
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
