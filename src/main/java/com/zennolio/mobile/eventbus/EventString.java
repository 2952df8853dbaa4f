/*
 * Immutable event carrying a single tag string set at construction.
 */
package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：一个字符串标记，如 "close_login_dialog"
 */
public class EventString {
    private String tag;

    public EventString(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
