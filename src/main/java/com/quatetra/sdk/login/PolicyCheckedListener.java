/*
 * Ticking or unticking the agreement box triggers the same submit button alpha update that the
 * phone and captcha watchers trigger; the new checked state itself is not passed on.
 */
package com.quatetra.sdk.login;

import android.widget.CompoundButton;

/**
 * 勾选或取消协议时更新登录按钮透明度
 */
public class PolicyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final LoginFragment.PhoneLoginView phoneView;

    public PolicyCheckedListener(LoginFragment.PhoneLoginView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginFragment.updateSubmitButtonAlpha(phoneView.fragment);
    }
}
