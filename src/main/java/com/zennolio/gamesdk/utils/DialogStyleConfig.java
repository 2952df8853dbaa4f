/*
 * Singleton front for the auth dialog style; each getStyle call reads SdkConfigManager afresh, so
 * a newer login config takes effect without any caching.
 */
package com.zennolio.gamesdk.utils;

/**
 * 实名认证窗口的样式（登录配置里的 auth_dialog_style）
 */
public class DialogStyleConfig {
    private static final DialogStyleConfig instance = new DialogStyleConfig();

    private DialogStyleConfig() {
    }

    public static DialogStyleConfig getInstance() {
        return instance;
    }

    /**
     * 1 实名与绑定手机合在一个窗口；其它值只有实名
     */
    public int getStyle() {
        return SdkConfigManager.getInstance().getAuthDialogStyle();
    }
}
