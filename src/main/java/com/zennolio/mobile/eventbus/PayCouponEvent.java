/*
 * Immutable event pairing a coupon's discount amount, held as a float, with its code; both are
 * fixed at construction.
 */
package com.zennolio.mobile.eventbus;

/**
 * EventBus 事件：选中的优惠券（减免金额和券码）
 */
public class PayCouponEvent {
    private float price;
    private String code;

    public PayCouponEvent(float price, String code) {
        this.price = price;
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }
}
