/*
 * Title bar back button; a click is forwarded to the fragment's callback as onBack and nothing
 * else happens.
 */
package com.quatetra.sdk.register;

import android.view.View;

/**
 * 标题栏返回：回到登录页
 */
public class BackClickListener implements View.OnClickListener {

    public final RegisterFragment fragment;

    public BackClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onBack();
    }
}
