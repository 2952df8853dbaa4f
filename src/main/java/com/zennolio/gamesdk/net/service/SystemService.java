/*
 * Uploads SDK log lines as POST requests carrying type, tag and msg parameters to the log address.
 * Error logs go out either through the builder's own execute call or, like info logs, on a fresh
 * thread with a blocking OkHttp call. Every path builds its request in buildLogCall.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.RequestCall;
import com.zennolio.gamesdk.net.http.XxHttpUtils;

import okhttp3.Response;

/**
 * 把 SDK 的错误、信息日志上传到日志接口（BaseService.LOG_URL）。
 */
public class SystemService {
    private static SystemService instance;

    public SystemService() {
    }

    /**
     * Lazily creates one shared instance on the first call; the constructor is public, so other
     * instances can still be made.
     */
    public static SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    /**
     * 上传错误日志（异步请求）
     */
    public void upErrorToServer(String tag, String msg) {
        buildLogCall("error", tag, msg).execute();
    }

    /**
     * 在新线程里同步上传错误日志
     */
    public void upErrorToServerThread(String tag, String msg) {
        upToServerThread("error", tag, msg);
    }

    /**
     * 在新线程里同步上传信息日志
     */
    public void upInfoToServerThread(String tag, String msg) {
        upToServerThread("info", tag, msg);
    }

    private void upToServerThread(final String type, final String tag, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = buildLogCall(type, tag, msg).syncWithOkhttp();
                    // Closing the OkHttp Response releases its connection; the body is never read.
                    response.close();
                } catch (Exception e) {
                    // Upload failures are only printed and never reach the caller.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private RequestCall buildLogCall(String type, String tag, String msg) {
        return XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().LOG_URL())
                .addParams("type", type)
                .addParams("tag", tag)
                .addParams("msg", msg)
                .build();
    }
}
