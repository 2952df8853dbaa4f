/*
 * Carries results from a channel back to the SDK, with one method for each outcome of init, login,
 * logout, payment and exit.
 */
package com.quatetra.common.internal;

/**
 * 渠道把初始化、登录、登出、支付和退出的结果通知给 SDK
 */
public interface ChannelCallback {
    void initSuccess();

    void initFailed();

    /**
     * @param data 自有渠道为 User，外部渠道为渠道的 open id（String）
     */
    void loginSuccess(Object data);

    void logout();

    void paySuccess();

    void payCancel();

    void payFailed(String message);

    void exit();
}
