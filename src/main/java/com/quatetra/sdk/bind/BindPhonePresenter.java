/*
 * Carries the bind-phone view so request callbacks can reach it.
 */
package com.quatetra.sdk.bind;

/**
 * 持有绑定手机界面，供请求回调取回界面
 */
public class BindPhonePresenter {
    public final BindPhoneView view;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
    }
}
