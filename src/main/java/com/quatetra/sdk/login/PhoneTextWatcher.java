/*
 * Keeps the phone field's companions in step with its text: after each edit the clear button is
 * visible only while the field has text, and the submit button alpha is recomputed.
 */
package com.quatetra.sdk.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

/**
 * 手机号输入框：有内容时显示清除按钮，并更新登录按钮透明度
 */
public class PhoneTextWatcher implements TextWatcher {

    public final LoginFragment.PhoneLoginView phoneView;
    public final CheckBox clearButton;

    public PhoneTextWatcher(LoginFragment.PhoneLoginView phoneView, CheckBox clearButton) {
        this.phoneView = phoneView;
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
        // INVISIBLE keeps the button's space, so the field's layout does not shift.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        LoginFragment.updateSubmitButtonAlpha(phoneView.fragment);
    }
}
