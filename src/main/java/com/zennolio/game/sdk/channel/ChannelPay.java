/*
 * Keeps the factory's plugin only when it also implements XXPay, as TsdkPlugin does. init must run
 * before pay; until then, or when there is no such plugin, pay drops the params without any
 * notice.
 */
package com.zennolio.game.sdk.channel;

import com.zennolio.game.sdk.ChannelPluginAdapter;
import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;

/**
 * 渠道支付接口：渠道插件实现了XXPay时把支付转给它；否则什么也不做
 */
public class ChannelPay {

    private static ChannelPay instance;

    private XXPay payPlugin;

    private ChannelPay() {
    }

    public static synchronized ChannelPay getInstance() {
        if (instance == null) {
            instance = new ChannelPay();
        }
        return instance;
    }

    public void init() {
        ChannelPluginAdapter plugin = ChannelPluginFactory.getDefault().getPlugin();
        // instanceof is false for null, so a missing plugin leaves payPlugin unset.
        if (plugin instanceof XXPay) {
            payPlugin = (XXPay) plugin;
        }
    }

    public void pay(XXPayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
