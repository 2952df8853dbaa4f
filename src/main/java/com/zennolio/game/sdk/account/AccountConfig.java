/*
 * A stateless lazy singleton. isLocalAccountEnabled returns true unconditionally, so LoginConfig,
 * which delegates to it, also always reports local accounts as enabled.
 */
package com.zennolio.game.sdk.account;

/**
 * 账号配置
 */
public class AccountConfig {

    private static AccountConfig instance;

    private AccountConfig() {
    }

    public static synchronized AccountConfig getInstance() {
        if (instance == null) {
            instance = new AccountConfig();
        }
        return instance;
    }

    /**
     * 历史账号保存在本地(AccountStore)；应用宝引导时登录页另从服务器(do=getuuid)获取
     */
    public boolean isLocalAccountEnabled() {
        return true;
    }
}
