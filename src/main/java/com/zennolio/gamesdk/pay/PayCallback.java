/*
 * Failure hook for AlipayHelper; it receives the server message when the order request fails.
 */
package com.zennolio.gamesdk.pay;

/**
 * 支付宝下单失败的回调
 */
public interface PayCallback {
    void onFail(String msg);
}
