/*
 * Reacts to the SMS code request sent from RetrievePasswordFragment. On failure it logs the error
 * and toasts its message, or a fallback when the message is blank. On success it starts the
 * fragment's shared countdown, records the send through SdkUtils and confirms with a toast.
 */
package com.quatetra.sdk.retrieve;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.common.util.TextUtils;
import com.quatetra.sdk.helper.SdkUtils;

/**
 * Raw listener type, so data arrives as Object.
 */
public class SendCaptchaListener extends RequestListener {

    public final RetrievePasswordPresenter presenter;

    public SendCaptchaListener(RetrievePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(VolleyError error) {
        Log.e("RetrievePasswordPresent", "验证码发送失败：" + error.getMessage());
        String message = error.getMessage();
        // The context comes from the fragment's phone field, reached by casting the presenter's
        // view.
        Context context = ((RetrievePasswordFragment) presenter.view).phoneEdit.getContext();
        if (TextUtils.isEmpty(message) || message.matches("\\s*")) {
            message = "发送失败";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object data) {
        Context context = ((RetrievePasswordFragment) presenter.view).phoneEdit.getContext();
        // 启动计时器
        RetrievePasswordFragment.countdownTimer.start();
        // 验证码发送记录
        SdkUtils.recordCaptchaSend(context);
        // 提示成功
        Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }
}
