/*
 * A stateless singleton. isLocalAccountEnabled delegates to AccountConfig, so changing that one
 * method changes both answers.
 */
package com.zennolio.game.sdk.login;

import com.zennolio.game.sdk.account.AccountConfig;

/**
 * 登录页配置，历史账号开关与AccountConfig相同
 */
public class LoginConfig {

    private static LoginConfig instance;

    private LoginConfig() {
    }

    public static synchronized LoginConfig getInstance() {
        if (instance == null) {
            instance = new LoginConfig();
        }
        return instance;
    }

    /**
     * True in every case, because AccountConfig returns a constant.
     */
    public boolean isLocalAccountEnabled() {
        return AccountConfig.getInstance().isLocalAccountEnabled();
    }
}
