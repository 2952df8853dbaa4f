/*
 * Hands the stored device id to a caller-supplied InvocationHandler: a dynamic proxy implements
 * Listener, the id is read at once on the calling thread, and onComplete is posted to the main
 * looper.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.statistics.util.Util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 设备id查询：结果通过调用方给的 InvocationHandler 以 onComplete(String id) 异步返回（主线程）
 */
public class DeviceIdUtils {

    /**
     * 设备id的回调接口，调用方以动态代理实现
     */
    public interface Listener {
        void onComplete(String id);
    }

    public static void requestDeviceId(Context context, InvocationHandler handler, ClassLoader classLoader) {
        final Listener listener = (Listener) Proxy.newProxyInstance(classLoader, new Class[]{Listener.class}, handler);
        final String id = Util.getDeviceParams(context);
        // Posting means the callback always runs after requestDeviceId returns, even when it is
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(id);
            }
        });
    }
}
