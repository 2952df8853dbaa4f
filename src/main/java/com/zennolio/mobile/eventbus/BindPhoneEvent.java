/*
 * Immutable event carrying one boolean bind result, read through isBindPhone.
 */
package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：手机绑定结果
 */
public class BindPhoneEvent {
    private boolean bindPhone;

    public BindPhoneEvent(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
