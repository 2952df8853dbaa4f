package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：当前账号已切换
 */
public class AccountChangeEvent {
}
