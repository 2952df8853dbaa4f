/*
 * A stateless singleton that reads two switches from elsewhere: logout routing from XxSdkManager
 * and the coupon flag from the stored login config.
 */
package com.zennolio.game.sdk.config;

import com.zennolio.game.sdk.manager.XxSdkManager;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.utils.SdkConfigManager;

/**
 * SDK开关配置
 */
public class SdkSwitchConfig {

    private static SdkSwitchConfig instance;

    private SdkSwitchConfig() {
    }

    public static synchronized SdkSwitchConfig getInstance() {
        if (instance == null) {
            instance = new SdkSwitchConfig();
        }
        return instance;
    }

    /**
     * 登出走本SDK服务器（官方登录）；否则交给渠道登出
     */
    public boolean isServerLogout() {
        return XxSdkManager.getInstance().isOfficialChannel();
    }

    /**
     * 1 支付页显示优惠券入口（登录配置的 coupon_open）
     */
    public int getCouponSwitch() {
        LoginConfigBean.DataBean config = SdkConfigManager.getInstance().getLoginConfig();
        // When SdkConfigManager has no login config the result is 0, not 1. Otherwise coupon_open
        // is returned unchecked, so values other than 0 and 1 pass through.
        return config == null ? 0 : config.getCoupon_open();
    }
}
