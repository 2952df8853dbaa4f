/*
 * A stateless singleton whose only answer comes from XxSdkManager.isOfficialChannel, the same call
 * that SdkSwitchConfig.isServerLogout makes, so SDK login and server logout always agree.
 */
package com.zennolio.game.sdk.login;

import com.zennolio.game.sdk.manager.XxSdkManager;

/**
 * 登录方式
 */
public class LoginTypeManager {

    private static LoginTypeManager instance;

    private LoginTypeManager() {
    }

    public static synchronized LoginTypeManager getInstance() {
        if (instance == null) {
            instance = new LoginTypeManager();
        }
        return instance;
    }

    /**
     * 是否本SDK的账号登录（官方渠道，或服务器指定官方登录），否则为渠道登录
     */
    public boolean isSdkLogin() {
        return XxSdkManager.getInstance().isOfficialChannel();
    }
}
