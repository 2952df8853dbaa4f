/*
 * Lazily created singleton called on both sides of the official login. onLoginStart removes any
 * floating button, and onLoginFinished decides from the saved login config whether to show one.
 */
package com.zennolio.gamesdk.manager;

import android.app.Activity;

import com.zennolio.gamesdk.floatwindow.FloatWindowManager;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.utils.SdkConfigManager;

/**
 * 官方登录界面前后的悬浮按钮：打开登录界面时移除上一个账号的悬浮按钮，
 * 登录完成、登录配置（LOGINDATA）保存后按 float_window 显示悬浮按钮。
 * 渠道登录由 XxSdkManager.loadLoginFloat 做同样的事。
 */
public class LoginUiManager {

    private static LoginUiManager instance;

    private LoginUiManager() {
    }

    public static synchronized LoginUiManager getInstance() {
        if (instance == null) {
            instance = new LoginUiManager();
        }
        return instance;
    }

    public void onLoginStart() {
        FloatWindowManager.getInstance().clear();
    }

    public void onLoginFinished(Activity activity) {
        LoginConfigBean.DataBean config = SdkConfigManager.getInstance().getLoginConfig();
        // Only float_window equal to 1 shows the button; a missing config or any other value
        // leaves it hidden.
        if (config != null && config.getFloat_window() == 1) {
            FloatWindowManager.getInstance().show(activity);
        }
    }
}
