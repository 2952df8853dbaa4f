/*
 * Holds the configuration returned by initialisation: whether a channel handles login and payment,
 * the polling interval, and optional new-version details. It exposes getters only.
 */
package com.quatetra.sdk.internal.data;

/**
 * 初始化接口返回的配置
 */
public class InitInfo {
    /**
     * 有外部渠道时是否用渠道登录
     */
    private boolean channelLoginMode;
    /**
     * 有外部渠道时是否用渠道支付
     */
    private boolean channelPayMode;
    /**
     * 登录状态与红点检查的间隔，毫秒
     */
    private long waitMillis;
    /**
     * 没有新版本时为 null
     */
    private VersionInfo versionInfo;

    public boolean isChannelLoginMode() {
        return channelLoginMode;
    }

    public boolean isChannelPayMode() {
        return channelPayMode;
    }

    public long getWaitMillis() {
        return waitMillis;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
