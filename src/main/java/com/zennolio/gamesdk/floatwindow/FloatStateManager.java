/*
 * Lazily created singleton whose reset stops FlipManager's sensor listening, so flipping the phone
 * no longer hides or shows the floating button.
 */
package com.zennolio.gamesdk.floatwindow;

import com.zennolio.gamesdk.utils.FlipManager;

/**
 * 悬浮按钮的隐藏状态。FloatWindow 在 HIDEFLOAT 打开时用翻转手机来隐藏/显示按钮，
 * 登出时把它复位：停止监听翻转并清掉“已翻转”，下次登录后的悬浮按钮从显示开始。
 */
public class FloatStateManager {

    private static FloatStateManager instance;

    private FloatStateManager() {
    }

    public static synchronized FloatStateManager getInstance() {
        if (instance == null) {
            instance = new FloatStateManager();
        }
        return instance;
    }

    public void reset() {
        FlipManager.getInstance().unregisterSensor();
    }
}
