/*
 * Every method is a no-op and isSupportMethod returns false, so a plugin reports support only for
 * the names it explicitly answers true to.
 */
package com.zennolio.game.sdk;

/**
 * 渠道插件基类：ChannelUser把用户相关调用转给它。默认不做任何事，渠道插件只重写支持的方法
 */
public class XXUserPlugin implements XXPlugin {

    /**
     * 初始化渠道SDK
     */
    public void init() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public void submitExtraData(XXUserExtraData extraData) {
    }

    /**
     * 渠道实名认证
     */
    public void realNameVerify() {
    }

    /**
     * 渠道绑定手机
     */
    public void bindPhone() {
    }

    /**
     * 检测对应方法是否支持
     */
    public boolean isSupportMethod(String methodName) {
        // ChannelUser.isSupport returns this value directly.
        return false;
    }
}
