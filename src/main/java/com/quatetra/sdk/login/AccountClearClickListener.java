/*
 * Empties the account field of the given account login view when the clear control is clicked.
 */
package com.quatetra.sdk.login;

import android.view.View;

/**
 * 清空账号输入框
 */
public class AccountClearClickListener implements View.OnClickListener {

    public final LoginFragment.AccountLoginView accountView;

    public AccountClearClickListener(LoginFragment.AccountLoginView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void onClick(View v) {
        accountView.accountInput.setText("");
    }
}
