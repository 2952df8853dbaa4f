/*
 * Response choosing the Alipay route; each field names the request action to use, one for plain
 * Alipay and one for the hb variant.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 支付宝方式（ali_switch）：pay_do alipay_aop / ali_wap，hb_pay_do ym_hb_aop / ym_hb_wap
 */
public class PayType extends BaseData {
    private String pay_do;
    private String hb_pay_do;

    public String getPay_do() {
        return pay_do;
    }

    public String getHb_pay_do() {
        return hb_pay_do;
    }
}
