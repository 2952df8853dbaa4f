/*
 * Two outcomes for phone binding, each with a code and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 绑定手机结果，回调给游戏
 */
public interface BindPhoneCallBack {
    void bindPhoneSucc(int code, String message);

    void bindPhoneError(int code, String message);
}
