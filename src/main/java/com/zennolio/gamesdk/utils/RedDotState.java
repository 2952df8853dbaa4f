package com.zennolio.gamesdk.utils;

/**
 * 悬浮窗红点状态
 */
public class RedDotState {
    /**
     * 是否显示红点
     */
    public static boolean showRedDot = false;

    /**
     * 红点状态改变时在 EventBus 上发送的事件
     */
    public static final String redDotEvent = "xinxin_red_dot";
}
