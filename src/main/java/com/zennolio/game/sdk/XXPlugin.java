package com.zennolio.game.sdk;

/**
 * 插件根接口：渠道插件(XXUserPlugin/ChannelPluginAdapter)和支付插件(XXPay)都属于它
 */
public interface XXPlugin {
}
