/*
 * A clickable span for the user agreement words in the agreement text; a tap is forwarded to the
 * loginListener of the phone view's fragment.
 */
package com.quatetra.sdk.login;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议文字中的《用户协议》，点击打开用户协议
 */
public class UserAgreementSpan extends ClickableSpan {

    public final LoginFragment.PhoneLoginView phoneView;

    public UserAgreementSpan(LoginFragment.PhoneLoginView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View widget) {
        phoneView.fragment.loginListener.onUserAgreementClick();
    }
}
