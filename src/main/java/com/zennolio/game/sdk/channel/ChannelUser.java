/*
 * A null-guarded forwarder to the plugin from ChannelPluginFactory. Because the factory caches
 * that plugin, this class and ChannelPay hold the same instance. init must follow getSDKParams;
 * otherwise the factory's latch leaves the plugin null and every call here does nothing.
 */
package com.zennolio.game.sdk.channel;

import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XXUserPlugin;

/**
 * 渠道用户接口：把登录、登出、退出等调用转给渠道插件；没有渠道插件时什么也不做
 */
public class ChannelUser {

    private static ChannelUser instance;

    /**
     * init assigns a ChannelPluginAdapter to this field, so that class must be a subtype of
     * XXUserPlugin for the assignment to compile.
     */
    private XXUserPlugin userPlugin;

    private ChannelUser() {
    }

    public static synchronized ChannelUser getInstance() {
        if (instance == null) {
            instance = new ChannelUser();
        }
        return instance;
    }

    /**
     * 取得渠道插件并初始化渠道SDK
     */
    public void init() {
        userPlugin = ChannelPluginFactory.getDefault().getPlugin();
        if (userPlugin != null) {
            userPlugin.init();
        }
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(XXUserExtraData extraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(extraData);
        }
    }

    public void realNameVerify() {
        if (userPlugin != null) {
            userPlugin.realNameVerify();
        }
    }

    public void bindPhone() {
        if (userPlugin != null) {
            userPlugin.bindPhone();
        }
    }

    public boolean isSupport(String method) {
        // Returns false when there is no plugin, so callers need no separate null check.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }
}
