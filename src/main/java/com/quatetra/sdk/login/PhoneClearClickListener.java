/*
 * Empties the phone field on click; setText fires any text watchers on the field just as a typed
 * edit would.
 */
package com.quatetra.sdk.login;

import android.view.View;

/**
 * 清空手机号输入框
 */
public class PhoneClearClickListener implements View.OnClickListener {

    public final LoginFragment.PhoneLoginView phoneView;

    public PhoneClearClickListener(LoginFragment.PhoneLoginView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        phoneView.phoneInput.setText("");
    }
}
