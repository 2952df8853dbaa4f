/*
 * A stateless lazy singleton that maps success to bindPhoneSuccess and failure to bindPhoneError,
 * with code and message unchanged. AuthenticationNotifier.onBindPhoneResult reaches the same
 * bindPhoneSuccess.
 */
package com.zennolio.game.sdk.result;

import com.zennolio.game.sdk.manager.XxSdkManager;

/**
 * 绑定手机结果通知：转给XxSdkManager，由它回调游戏设置的BindPhoneCallBack
 */
public class ResultNotifier {

    private static ResultNotifier instance;

    private ResultNotifier() {
    }

    public static synchronized ResultNotifier getInstance() {
        if (instance == null) {
            instance = new ResultNotifier();
        }
        return instance;
    }

    public void notifySuccess(int code, String msg) {
        XxSdkManager.getInstance().bindPhoneSuccess(code, msg);
    }

    public void notifyFailure(int code, String msg) {
        XxSdkManager.getInstance().bindPhoneError(code, msg);
    }
}
