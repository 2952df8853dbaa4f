/*
 * Carries the auto-login view so the response listener can call back into it.
 */
package com.quatetra.sdk.autologin;

/**
 * 持有自动登录界面，供请求回调取回界面
 */
public class AutoLoginRequest {
    public final AutoLoginView view;

    public AutoLoginRequest(AutoLoginView view) {
        this.view = view;
    }
}
