/*
 * Success brings a UserInfo; failure brings a code and a message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * 查询当前用户实名信息（getLoginStatus）的结果
 */
public interface VerifiedInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onFailure(int code, String message);
}
