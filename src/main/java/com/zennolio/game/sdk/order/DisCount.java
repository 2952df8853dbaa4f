/*
 * A read-only holder with no setters. It is Serializable because XXPayParams carries it through a
 * Bundle. toString prints all three fields, for example DisCount{has_discount=1,
 * discount_label='null', after_discount_money='9.9'} when the label is null.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

/**
 * 订单折扣信息
 */
public class DisCount implements Serializable {

    private int has_discount; // 1 有折扣
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    @Override
    public String toString() {
        return "DisCount{has_discount=" + has_discount + ", discount_label='" + discount_label
                + "', after_discount_money='" + after_discount_money + "'}";
    }
}
