/*
 * Keeps the account field's companions in step with its text: after each edit the clear button is
 * shown only while the field has text, and the fragment's submit button alpha is recomputed.
 */
package com.quatetra.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

/**
 * 账号输入框：有内容时显示清除按钮，并更新登录按钮透明度
 */
public class AccountTextWatcher implements TextWatcher {

    public final LoginFragment.AccountLoginView accountView;
    public final CheckBox clearButton;

    public AccountTextWatcher(LoginFragment.AccountLoginView accountView, CheckBox clearButton) {
        this.accountView = accountView;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // text comes and goes.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        LoginFragment.updateSubmitButtonAlpha(accountView.fragment);
    }
}
