/*
 * Response listing the accounts used on this device; data is null, not empty, when the key is
 * missing.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 本设备登录过的账号（getuuid）
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
