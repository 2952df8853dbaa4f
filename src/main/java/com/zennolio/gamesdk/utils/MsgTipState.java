package com.zennolio.gamesdk.utils;

/**
 * 客服新消息提示（红点）状态
 */
public class MsgTipState {
    /**
     * 有未读的客服消息
     */
    public static boolean hasNewMessage = false;

    /**
     * 消息已读时在 EventBus 上发送的事件
     */
    public static final String readEvent = "xinxin_msg_read";
}
