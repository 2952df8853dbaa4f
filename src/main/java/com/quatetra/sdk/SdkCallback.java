/*
 * Lists the events reported back to the game: init outcome, login with user id and token, payment
 * result, logout and a required exit.
 */
package com.quatetra.sdk;

/**
 * SDK 把结果通知游戏的回调，由游戏在 QiyuSdk.init 时传入
 */
public interface SdkCallback {
    void onInitResult(boolean success);

    /**
     * @param userMiniId 用户 id
     * @param token      登录凭证
     */
    void onLogin(Integer userMiniId, String token);

    void onPayResult(PayResult payResult);

    void onLogout();

    /**
     * SDK 要求退出游戏（强制更新、实名/防沉迷拒绝）
     */
    void onExit();
}
