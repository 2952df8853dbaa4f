/*
 * Response of phone binding; mobile carries the number that the server returns.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 绑定手机（bind_phone）
 */
public class BindPhoneBean extends BaseData {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
