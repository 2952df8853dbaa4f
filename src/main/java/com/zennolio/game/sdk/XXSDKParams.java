/*
 * A read-only view over the loaded Properties. getString trims the value, so a line "appid =  abc
 * " yields "abc".
 */
package com.zennolio.game.sdk;

import java.util.Properties;

/**
 * 开发者参数，由ChannelPluginFactory.getSDKParams从assets/developer_config.properties读取
 */
public class XXSDKParams {

    private final Properties configs;

    public XXSDKParams(Properties configs) {
        this.configs = configs;
    }

    /**
     * 未配置的参数返回""
     */
    public String getString(String key) {
        return configs.getProperty(key, "").trim();
    }
}
