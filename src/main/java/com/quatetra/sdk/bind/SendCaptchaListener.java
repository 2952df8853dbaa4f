/*
 * Handles the SMS code reply for BindPhoneFragment, reached by casting presenter.view. Success
 * starts the shared countdown, records the send through SdkUtils and toasts a confirmation.
 * Failure logs the error and toasts its message. Unlike BindPhoneListener, it never calls
 * LoginStatusTracker.
 */
package com.quatetra.sdk.bind;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;

/**
 * 验证码发送请求回调
 */
public class SendCaptchaListener extends RequestListener {
    private static final String TAG = "BindPhonePresenter";
    public final BindPhonePresenter presenter;

    public SendCaptchaListener(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        BindPhoneFragment fragment = ((BindPhoneFragment) presenter.view);
        Context context = fragment.phoneInput.getContext();

        // 开始计时
        BindPhoneFragment.countdownTimer.start();
        // Recorded only after a successful send, so failed attempts leave this record unchanged.
        SdkUtils.recordCaptchaSend(context);
        Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        Log.e(TAG, "验证码发送失败：" + volleyError.getMessage());
        String msg = volleyError.getMessage();
        BindPhoneFragment fragment = (BindPhoneFragment) presenter.view;
        // An empty or whitespace-only message is replaced by the default "发送失败".
        Toast.makeText(fragment.phoneInput.getContext(), TextUtils.isEmpty(msg)
                || msg.matches("\\s*") ? "发送失败" : msg, Toast.LENGTH_SHORT).show();
    }
}
