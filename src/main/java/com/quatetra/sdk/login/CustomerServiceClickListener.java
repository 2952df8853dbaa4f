/*
 * Forwards a click to the fragment's loginListener as a customer service request; nothing else
 * happens here.
 */
package com.quatetra.sdk.login;

import android.view.View;

/**
 * 打开客服页
 */
public class CustomerServiceClickListener implements View.OnClickListener {

    public final LoginFragment fragment;

    public CustomerServiceClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loginListener.onCustomerServiceClick();
    }
}
