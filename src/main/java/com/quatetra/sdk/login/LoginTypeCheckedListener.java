/*
 * Reacts to the login type radio group: stores the mode through setPhoneLoginMode, shows one input
 * area and hides the other with GONE, moves the indicator, then recomputes the submit button
 * alpha.
 */
package com.quatetra.sdk.login;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 切换手机登录 / 账号登录：切换显示的输入区，把指示器移到选中的标签下，并更新登录按钮透明度
 */
public class LoginTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final LoginFragment fragment;

    public LoginTypeCheckedListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the phone radio's id selects account mode.
        boolean phoneLogin = LoginFragment.setPhoneLoginMode(fragment, checkedId == fragment.phoneLoginRadio.getId());
        fragment.phoneLayout.setVisibility(phoneLogin ? View.VISIBLE : View.GONE);
        fragment.accountLayout.setVisibility(phoneLogin ? View.GONE : View.VISIBLE);
        fragment.moveIndicatorTo(phoneLogin ? fragment.phoneLoginRadio : fragment.accountLoginRadio);
        LoginFragment.updateSubmitButtonAlpha(fragment);
    }
}
