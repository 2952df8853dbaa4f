/*
 * Holds the account login view so the response listener can reach it later.
 */
package com.quatetra.sdk.login;

/**
 * 持有账号登录界面，供请求回调取回界面
 */
public class AccountLoginPresenter {
    public final AccountLoginHandler view;

    public AccountLoginPresenter(AccountLoginHandler view) {
        this.view = view;
    }
}
