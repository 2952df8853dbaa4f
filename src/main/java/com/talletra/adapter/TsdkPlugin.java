/*
 * Forwards each channel call unchanged to the Tsdk singleton, and passes the SDK parameters from
 * XXSDK on init. Because it implements XXPay, ChannelPay.init takes it as the pay plugin.
 * Reflective creation needs the implicit public no-argument constructor, so adding only
 * constructors with parameters would break that creation.
 */
package com.talletra.adapter;

import com.zennolio.game.sdk.ChannelPluginAdapter;
import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;

/**
 * 奇遇渠道插件：ChannelPluginFactory 按 developer_config.properties 中的 channel_plugin 创建本类，
 * 渠道模式下 ChannelUser、ChannelPay 的调用由它交给奇遇SDK的适配器 Tsdk。
 */
public class TsdkPlugin extends ChannelPluginAdapter implements XXPay {

    @Override
    public void init() {
        Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        Tsdk.getInstance().exit();
    }

    @Override
    public void submitExtraData(XXUserExtraData extraData) {
        Tsdk.getInstance().submitExtraData(extraData);
    }

    @Override
    public void pay(XXPayParams params) {
        Tsdk.getInstance().paySDK(params);
    }
}
