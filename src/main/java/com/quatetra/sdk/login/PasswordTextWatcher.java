/*
 * After every edit of the password field, asks LoginFragment to recompute the submit button alpha
 * for the fragment that owns the account login view; the other two callbacks do nothing.
 */
package com.quatetra.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框：内容变化时更新登录按钮透明度
 */
public class PasswordTextWatcher implements TextWatcher {

    public final LoginFragment.AccountLoginView accountView;

    public PasswordTextWatcher(LoginFragment.AccountLoginView accountView) {
        this.accountView = accountView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LoginFragment.updateSubmitButtonAlpha(accountView.fragment);
    }
}
