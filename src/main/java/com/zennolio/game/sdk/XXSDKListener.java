package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * SDK事件监听，通过XXSDK.setSDKListener注册
 */
public interface XXSDKListener {

    /**
     * 结果码：1 初始化，8 登出，10/11/33 支付成功/失败/取消，34 退出，36 扩展，39 下单失败
     */
    void onResult(int code, String msg);

    /**
     * extLogin完成后的用户，isSuc()为false表示登录未成功
     */
    void onLoginResult(XxUser user);
}
