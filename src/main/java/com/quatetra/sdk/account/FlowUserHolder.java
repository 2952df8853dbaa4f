/*
 * Shared slot for account details that the login flow writes and reads.
 */
package com.quatetra.sdk.account;

import com.quatetra.sdk.self.data.UserInfo;

public class FlowUserHolder {
    public UserInfo userInfo;
}
