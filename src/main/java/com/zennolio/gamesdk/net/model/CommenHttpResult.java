/*
 * Shared result type for two requests: the SMS code call fills sessionid and the payment check
 * fills bps.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 通用结果：短信验证码的 sessionid；支付查询的 bps（1 表示需要绑定手机）
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;
    private int bps;

    public String getSessionid() {
        return sessionid;
    }

    public int getBps() {
        return bps;
    }
}
