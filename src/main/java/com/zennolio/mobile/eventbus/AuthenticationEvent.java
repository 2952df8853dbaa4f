package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：实名认证完成，会话里的实名标志已更新
 */
public class AuthenticationEvent {
}
