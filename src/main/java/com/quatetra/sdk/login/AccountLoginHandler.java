/*
 * Lets the login response report an error message to the account login screen.
 */
package com.quatetra.sdk.login;

/**
 * 账号密码登录界面
 */
public interface AccountLoginHandler {
    void showLoginError(String message);
}
