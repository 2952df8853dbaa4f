/*
 * onNext carries nothing; onError carries a code and a message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 服务器登出结果
 */
public interface UnLoginServiceCallback {
    void onNext();

    void onError(int code, String message);
}
