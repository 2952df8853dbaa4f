/*
 * A stateless lazy singleton. logout goes to ChannelUser, so with no channel plugin it does
 * nothing at all.
 */
package com.zennolio.game.sdk.platform;

import com.zennolio.game.sdk.channel.ChannelUser;

/**
 * 渠道平台操作
 */
public class PlatformManager {

    private static PlatformManager instance;

    private PlatformManager() {
    }

    public static synchronized PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    /**
     * 渠道登出，结果由渠道以结果码8返回
     */
    public void logout() {
        ChannelUser.getInstance().logout();
    }
}
