/*
 * A lazily created singleton answers three verification switches and runs the verification step.
 * Every switch returns false. startVerify only calls the listener's success method, so callers
 * that check a switch skip verification, and callers that verify anyway go straight on.
 */
package com.zennolio.verify.manager;

import android.app.Activity;

import com.zennolio.verify.listener.VerifyAfterListern;

/**
 * 登录、注册前的人机验证开关。
 * 本工程没有接入人机验证服务，各开关都是关闭的：调用方直接登录/注册，
 * startVerify 也不弹验证，直接按验证通过回调。
 */
public class VerifyManager {

    private static VerifyManager instance;

    private VerifyManager() {
    }

    /**
     * Synchronized, so two threads making the first call cannot each create an instance.
     */
    public static synchronized VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    /**
     * 账号密码登录前是否验证
     */
    public boolean isVerifyEnabled() {
        return false;
    }

    /**
     * 手机号登录前是否验证
     */
    public boolean isLoginVerifyEnabled() {
        return false;
    }

    /**
     * 注册前是否验证
     */
    public boolean isRegisterVerifyEnabled() {
        return false;
    }

    /**
     * The activity is not used. A null listener makes this a no-op. Otherwise verifySuccessfully
     * runs on the caller's thread before startVerify returns.
     */
    public void startVerify(Activity activity, VerifyAfterListern listener) {
        if (listener != null) {
            listener.verifySuccessfully();
        }
    }
}
