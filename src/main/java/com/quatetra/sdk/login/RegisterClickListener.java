/*
 * Forwards a click to the account view's fragment loginListener as a register request; no state
 * changes here.
 */
package com.quatetra.sdk.login;

import android.view.View;

/**
 * 打开注册页
 */
public class RegisterClickListener implements View.OnClickListener {

    public final LoginFragment.AccountLoginView accountView;

    public RegisterClickListener(LoginFragment.AccountLoginView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onClick(View v) {
        accountView.fragment.loginListener.onRegisterClick();
    }
}
