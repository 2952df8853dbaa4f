/*
 * Thin facade over the FloatWindow and FloatTouchListener singletons. Show, clear and the rotation
 * hook go to FloatWindow, while relayout and menu state go to FloatTouchListener.
 */
package com.zennolio.gamesdk.floatwindow;

import android.app.Activity;

/**
 * 悬浮按钮（FloatWindow）的显示、移除和重新摆放；悬浮菜单的状态也经这里转给悬浮按钮。
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private FloatWindowManager() {
    }

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * 显示悬浮按钮；已在显示时不重复显示
     */
    public void show(Activity activity) {
        FloatWindow.getInstance().show(activity);
    }

    /**
     * 移除悬浮按钮（登出、重新登录时）
     */
    public void clear() {
        FloatWindow.getInstance().destroy();
    }

    /**
     * 屏幕旋转：收起菜单，稍后由 updateFloatView 按新的屏幕尺寸贴边
     */
    public void onConfigurationChanged() {
        FloatWindow.getInstance().refreshMenuController();
    }

    /**
     * 按屏幕当前尺寸重新摆放悬浮按钮
     */
    public void updateFloatView() {
        FloatTouchListener.getInstance().relayout();
    }

    /**
     * 悬浮菜单打开/关闭或点了菜单项，把状态码发给悬浮按钮
     */
    public void onMenuStateChanged(boolean open, int code) {
        // open is boxed as the message object. The message is dropped when the touch listener has
        // no handler, that is before init or after release.
        FloatTouchListener.getInstance().sendMessage(code, open);
    }
}
