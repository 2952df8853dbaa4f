/*
 * Stand-in for the KeWanYan channel SDK's login result (com.mchsdk.sdk.host), a host program that
 * is not in the project: the player the channel SDK logged in.
 */
package com.mchsdk.sdk.host;

public class GPUserResult {

    private final String account;
    private final String accountNo;
    private final String token;

    GPUserResult(String account, String accountNo, String token) {
        this.account = account;
        this.accountNo = accountNo;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "GPUserResult{account=" + account + ", accountNo=" + accountNo + "}";
    }
}
