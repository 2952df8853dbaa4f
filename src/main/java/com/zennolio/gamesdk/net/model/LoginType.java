/*
 * Response telling which login and payment mode applies; platform is a String, so the official
 * case is the text "1", not a number.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 登录、支付方式（lyZt.php）：platform "1" 官方
 */
public class LoginType extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
