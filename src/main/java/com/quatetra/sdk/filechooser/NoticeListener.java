/*
 * Wraps a notice-list listener so the caller sees success only for code 200. Other codes arrive as
 * failures carrying the server's msg.
 */
package com.quatetra.sdk.filechooser;

import com.android.volley.VolleyError;
import com.quatetra.common.network.RequestListener;
import com.quatetra.sdk.internal.data.Result;
import com.quatetra.sdk.self.data.Notice;

import java.util.List;

/**
 * 获取通知列表的回调包装：只有 200 才算成功，其它结果带着服务端消息转为失败。
 */
public class NoticeListener extends RequestListener<Result<List<Notice>>> {

    public final RequestListener<Result<List<Notice>>> listener;

    public NoticeListener(RequestListener<Result<List<Notice>>> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Result<List<Notice>> result) {
        // Comparing from the constant side makes a missing code count as a failure instead of
        // throwing.
        if (Integer.valueOf(200).equals(result.getCode())) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(new VolleyError(result.getMsg()));
        }
    }

    @Override
    public void onFailed(VolleyError error) {
        // Transport errors pass through unchanged.
        listener.onFailed(error);
    }
}
