/*
 * Response of the bound-phone check; code is read beside ret and stays 0 when absent.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 是否已绑定手机（checkBindPhones）：code 1 已绑定，-16 未绑定
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
