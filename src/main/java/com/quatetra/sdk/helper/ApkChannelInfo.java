/*
 * Carries the channel id and the other key-value pairs read from the APK signing block.
 */
package com.quatetra.sdk.helper;

import java.util.Map;

/**
 * 安装包签名块中的渠道信息：渠道号和其余附加字段
 */
public class ApkChannelInfo {
    public final String channel;
    public final Map<String, String> extras;

    public ApkChannelInfo(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }
}
