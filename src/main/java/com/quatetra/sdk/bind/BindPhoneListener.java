/*
 * Receives the bind reply for BindPhoneFragment, reached by casting presenter.view. A code of 200
 * ends the login request tracking and calls onBindSuccess. Any other code, or a network error,
 * goes to showError, which also ends tracking, so every reply closes the tracking opened on click.
 */
package com.quatetra.sdk.bind;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.status.LoginStatusTracker;

/**
 * 绑定手机请求回调
 */
public class BindPhoneListener extends RequestListener<Object> {
    public final BindPhonePresenter presenter;

    public BindPhoneListener(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        Result result = (Result) o;
        Integer code = result.getCode();
        if (code.intValue() != 200) {
            ((BindPhoneFragment) presenter.view).showError(result.getMsg());
            return;
        }

        LoginStatusTracker.onRequestEnd();
        ((BindPhoneFragment) presenter.view).callbacks.onBindSuccess();
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        ((BindPhoneFragment) presenter.view).showError(volleyError.getMessage());
    }
}
