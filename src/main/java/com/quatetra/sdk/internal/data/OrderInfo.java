/*
 * Describes an order created by the server: its ids, the payment mode and whether the gs payment
 * page is used. It is read-only.
 */
package com.quatetra.sdk.internal.data;

/**
 * 服务端创建的订单
 */
public class OrderInfo {
    private String orderId;
    private String orderNumber;
    /**
     * 2 为渠道支付，其它为自有支付
     */
    private Integer payMode;
    /**
     * 是否用游戏币（gs）支付页
     */
    private boolean gs;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Integer getPayMode() {
        return payMode;
    }

    public boolean isGs() {
        return gs;
    }
}
