/*
 * Stand-in for the KeWanYan channel SDK's order (com.mchsdk.sdk.host), a host program that is not
 * in the project: what the game hands to KWSDKHost.pay. amount is in fen.
 */
package com.mchsdk.sdk.host;

public class OrderInfo {

    String productName;
    String productDesc;
    int amount;
    String extendInfo;
    String serverName;
    String roleName;
    String gameServerId;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }
}
