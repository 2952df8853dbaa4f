/*
 * A clickable span for the privacy policy words in the agreement text; a tap is forwarded to the
 * loginListener of the phone view's fragment.
 */
package com.quatetra.sdk.login;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议文字中的《隐私政策》，点击打开隐私政策
 */
public class PrivacyPolicySpan extends ClickableSpan {

    public final LoginFragment.PhoneLoginView phoneView;

    public PrivacyPolicySpan(LoginFragment.PhoneLoginView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View widget) {
        phoneView.fragment.loginListener.onPrivacyPolicyClick();
    }
}
