/*
 * Value object handed to the game for callback code 36; its fields are set once in the constructor
 * and have no getters.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 扩展回调（code 36）交给游戏的内容：渠道号和消息
 */
public class ExtensionBean {
    private String channelId;
    private String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }
}
