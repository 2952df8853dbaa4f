/*
 * The phone login screen as request callbacks see it: error display only.
 */
package com.quatetra.sdk.login;

/**
 * 手机验证码登录界面
 */
public interface PhoneLoginHandler {
    void showLoginError(String message);
}
