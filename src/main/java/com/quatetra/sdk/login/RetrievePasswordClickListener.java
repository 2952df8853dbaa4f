/*
 * Forwards a click to the loginListener of the account view's fragment as a retrieve password
 * request; this class changes no state itself.
 */
package com.quatetra.sdk.login;

import android.view.View;

/**
 * 打开找回密码页
 */
public class RetrievePasswordClickListener implements View.OnClickListener {

    public final LoginFragment.AccountLoginView accountView;

    public RetrievePasswordClickListener(LoginFragment.AccountLoginView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onClick(View v) {
        accountView.fragment.loginListener.onRetrievePasswordClick();
    }
}
