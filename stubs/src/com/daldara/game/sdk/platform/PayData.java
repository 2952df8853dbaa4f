/*
 * Stand-in for the aggregator framework's order (com.daldara.game.sdk.platform), a host program that
 * is not in the project: what the framework asks a channel plug-in to charge. money is in yuan;
 * boRanOrderNum is the framework's own order number.
 */
package com.daldara.game.sdk.platform;

public class PayData {

    private final String productName;
    private final String productDec;
    private final float money;
    private final String boRanOrderNum;
    private final String serverName;
    private final String roleName;
    private final String serverId;

    public PayData(String productName, String productDec, float money, String boRanOrderNum,
                   String serverName, String roleName, String serverId) {
        this.productName = productName;
        this.productDec = productDec;
        this.money = money;
        this.boRanOrderNum = boRanOrderNum;
        this.serverName = serverName;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public float getMoney() {
        return money;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    @Override
    public String toString() {
        return "PayData{" + productName + ", " + money + " yuan, order " + boRanOrderNum + "}";
    }
}
