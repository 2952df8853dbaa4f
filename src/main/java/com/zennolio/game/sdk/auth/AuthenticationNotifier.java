/*
 * A stateless singleton whose four methods each make one XxSdkManager call and pass their
 * arguments unchanged.
 */
package com.zennolio.game.sdk.auth;

import com.zennolio.game.sdk.manager.XxSdkManager;

/**
 * 实名认证结果通知：转给XxSdkManager，由它回调游戏设置的AuthenticationCallBack/BindPhoneCallBack
 */
public class AuthenticationNotifier {

    private static AuthenticationNotifier instance;

    private AuthenticationNotifier() {
    }

    public static synchronized AuthenticationNotifier getInstance() {
        if (instance == null) {
            instance = new AuthenticationNotifier();
        }
        return instance;
    }

    /**
     * adult is passed through as given; nothing here interprets it.
     */
    public void onAuthenticationSuccess(int adult, String msg) {
        XxSdkManager.getInstance().realNameSuccess(adult, msg);
    }

    public void onAuthenticationFailed(int code, String msg) {
        XxSdkManager.getInstance().realNameError(code, msg);
    }

    /**
     * Closing without a result is reported as a cancel, not as a failure.
     */
    public void onAuthenticationClosed() {
        XxSdkManager.getInstance().cancelRealNameAuth();
    }

    /**
     * 实名认证时一起绑定了手机
     */
    public void onBindPhoneResult(int ret, String msg) {
        // Calls bindPhoneSuccess whatever value ret holds, the same target that
        // ResultNotifier.notifySuccess uses.
        XxSdkManager.getInstance().bindPhoneSuccess(ret, msg);
    }
}
