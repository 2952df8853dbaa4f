/*
 * Immutable event object holding one message string set at construction.
 */
package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：账号已升级（或注销），附带一段说明
 */
public class AccountUpgradeEvent {
    private String msg;

    public AccountUpgradeEvent(String msg) {
        this.msg = msg;
    }
}
