/*
 * Holds the screen so response listeners can reach it later.
 */
package com.quatetra.sdk.login;

/**
 * 持有手机登录界面，供请求回调取回界面
 */
public class PhoneLoginPresenter {
    public final PhoneLoginHandler view;

    public PhoneLoginPresenter(PhoneLoginHandler view) {
        this.view = view;
    }
}
