/*
 * Response of the Alipay order request; AlipayHelper hands data to ControlAllPay.pay.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 支付宝下单（alipay_aop）：data 为签好名的订单串
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
