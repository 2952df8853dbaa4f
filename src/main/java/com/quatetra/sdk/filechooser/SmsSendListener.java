/*
 * Adapts the SMS code response for its listener: only code 200 reaches onSuccess, and any other
 * code becomes a VolleyError built from msg.
 */
package com.quatetra.sdk.filechooser;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;

/**
 * 发送短信验证码的回调包装：只有 200 才算发送成功，其它结果带着服务端消息转为失败。
 */
public class SmsSendListener extends RequestListener<Result<Void>> {

    public final RequestListener<Result<Void>> listener;

    public SmsSendListener(RequestListener<Result<Void>> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Result<Void> result) {
        // A null code fails the equals test and is reported as a failure.
        if (Integer.valueOf(200).equals(result.getCode())) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(new VolleyError(result.getMsg()));
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        // Network errors go to the wrapped listener as they came.
        listener.onFailed(error);
    }
}
