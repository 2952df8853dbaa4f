package com.quatetra.sdk.retrieve;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.status.LoginStatusTracker;

/**
 * Handles the reset response. The presenter's view must be a RetrievePasswordFragment, or the
 * casts fail.
 */
public class ResetPasswordListener extends RequestListener<Object> {

    public final RetrievePasswordPresenter fragment;

    public ResetPasswordListener(RetrievePasswordPresenter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(VolleyError error) {
        ((RetrievePasswordFragment) fragment.view).showError(error.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        Result result = (Result) data;
        // Only code 200 counts as success. Other codes show the server msg, and showError stops
        // tracking too, so tracking ends on every outcome.
        if (result.getCode().intValue() != 200) {
            ((RetrievePasswordFragment) fragment.view).showError(result.getMsg());
        } else {
            RetrievePasswordFragment view = (RetrievePasswordFragment) fragment.view;
            // 停止登录状态跟踪
            LoginStatusTracker.onRequestEnd();
            view.callback.onBack();
        }
    }
}
