/*
 * Success carries the ExtLoginResult; failure carries a code and a message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.ExtLoginResult;

/**
 * extLogin 的结果；未设置时 XXSDK 以 toast 提示错误
 */
public interface LoginForResultListern {
    void onError(int code, String message);

    void onSucceed(ExtLoginResult result);
}
