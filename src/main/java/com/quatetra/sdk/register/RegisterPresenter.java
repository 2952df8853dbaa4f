/*
 * Holds the register screen so response listeners can reach it.
 */
package com.quatetra.sdk.register;

/**
 * 持有注册界面，供请求回调取回界面
 */
public class RegisterPresenter {
    public final RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }
}
