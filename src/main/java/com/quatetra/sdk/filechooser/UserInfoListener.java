/*
 * Filters user-info responses: code 200 goes to the wrapped listener's onSuccess, and any other
 * code goes to its onFailed with the server message as the error text.
 */
package com.quatetra.sdk.filechooser;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.self.data.UserInfo;

/**
 * 获取用户信息的回调包装：只有 200 才算成功，其它结果带着服务端消息转为失败。
 */
public class UserInfoListener extends RequestListener<Result<UserInfo>> {

    public final RequestListener<Result<UserInfo>> listener;

    public UserInfoListener(RequestListener<Result<UserInfo>> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Result<UserInfo> result) {
        // Calling equals on the constant keeps a null code from throwing; it is handled like any
        // non-200 code.
        if (Integer.valueOf(200).equals(result.getCode())) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(new VolleyError(result.getMsg()));
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        listener.onFailed(error);
    }
}
