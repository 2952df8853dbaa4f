/*
 * Go-to-login button on the success layout; it calls the same callback.onBack as the title bar
 * back button.
 */
package com.quatetra.sdk.register;

import android.view.View;

/**
 * 注册成功后“去登录”：回到登录页，登录页会填入刚注册的账号密码
 */
public class ShowLoginClickListener implements View.OnClickListener {

    public final RegisterFragment fragment;

    public ShowLoginClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onBack();
    }
}
