/*
 * One method per button of a two-button dialog, neither with arguments.
 */
package com.zennolio.gamesdk.callback;

/**
 * 通用对话框的左右两个按钮
 */
public interface ClickCallback {
    void onLeftClick();

    void onRightClick();
}
