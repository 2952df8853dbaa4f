/*
 * Handles the reset-password response for RetrievePasswordFragment. Transport failures and any
 * result code other than 200 go to showError, which ends login status tracking and shows a toast.
 * Code 200 ends tracking here and leaves the page through the fragment's callback.
 */
package com.quatetra.sdk.retrieve;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.status.LoginStatusTracker;

public class ResetPasswordListener extends RequestListener<Object> {

    public final RetrievePasswordPresenter presenter;

    public ResetPasswordListener(RetrievePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(VolleyError error) {
        ((RetrievePasswordFragment) presenter.view).showError(error.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        Result result = (Result) data;
        if (result.getCode().intValue() != 200) {
            ((RetrievePasswordFragment) presenter.view).showError(result.getMsg());
        } else {
            RetrievePasswordFragment fragment = (RetrievePasswordFragment) presenter.view;
            // 停止登录状态跟踪
            LoginStatusTracker.onRequestEnd();
            // A successful reset closes the page through onBack.
            fragment.callback.onBack();
        }
    }
}
