/*
 * Three outcomes; only success and error carry a code and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 实名认证结果，回调给游戏
 */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int code, String message);

    void realNameAuthenticatError(int code, String message);

    void realNameAuthenticatCancel();
}
