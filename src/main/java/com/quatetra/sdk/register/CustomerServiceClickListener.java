/*
 * Title bar customer service icon; a click is forwarded to the fragment's callback as
 * onCustomerService, with no other work.
 */
package com.quatetra.sdk.register;

import android.view.View;

/**
 * 标题栏客服图标：打开客服页
 */
public class CustomerServiceClickListener implements View.OnClickListener {

    public final RegisterFragment fragment;

    public CustomerServiceClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onCustomerService();
    }
}
