/*
 * Handles the outcome of a phone-login captcha request. On success it starts the shared countdown,
 * records the send and shows a confirmation toast. On failure it logs the error and toasts its
 * message, or a fallback text.
 */
package com.quatetra.sdk.login;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;

/**
 * 验证码发送请求监听器
 *
 */
public class CaptchaRequestListener extends RequestListener {

    public final PhoneLoginPresenter presenter;

    public CaptchaRequestListener(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast relies on the presenter's view being the PhoneLoginView that LoginFragment
        // pairs with it.
        LoginFragment.PhoneLoginView phoneLoginView = (LoginFragment.PhoneLoginView) presenter.view;
        final Context context = phoneLoginView.phoneInput.getContext();
        // 开始倒计时
        LoginFragment.captchaCountdown.start();

        // 记录验证码发送
        SdkUtils.recordCaptchaSend(context);

        Toast.makeText(phoneLoginView.root.getContext(), "验证码发送成功", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onFailed(VolleyError error) {
        Log.e("PhoneLoginPresenter", "验证码发送失败：" + error.getMessage());
        LoginFragment.PhoneLoginView phoneLoginView = (LoginFragment.PhoneLoginView) presenter.view;
        String message = error.getMessage();

        // A message that is empty or only whitespace, such as "  ", is replaced by the fallback
        // text, so the toast is never blank.
        if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
            message = "发送失败";
        }

        Toast.makeText(phoneLoginView.phoneInput.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
