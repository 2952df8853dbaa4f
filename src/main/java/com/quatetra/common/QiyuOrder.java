/*
 * Holds one payment order as plain mutable state. The game side fills the server, role, product,
 * amount and time fields through setters. orderId and orderNum are set afterwards. Nothing is
 * validated or derived, so every field stays null or 0 until it is set, and toString prints all
 * thirteen fields.
 */
package com.quatetra.common;

/**
 * 游戏方的支付订单。金额单位为分，时间单位为秒；orderId 和 orderNum 在服务端下单后填入。
 */
public class QiyuOrder {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The amount is in fen as an int, so 1 yuan is 100 and 6.48 yuan is 648, with no fractional
     * part to round.
     */
    private int orderMoney;
    /**
     * The time is in seconds, not milliseconds. A System.currentTimeMillis() value must be divided
     * by 1000 before it is stored, because the millisecond value does not fit in an int.
     */
    private int orderTime;
    private String extInfo;
    private String orderId;
    private String orderNum;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * 订单金额，单位为分
     */
    public int getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    /**
     * 订单时间，单位为秒
     */
    public int getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Until this setter and setOrderNum are called, toString shows orderId='null' and
     * orderNum='null'.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public String toString() {
        // Every String field is printed inside quotes, so a null field shows as 'null' and an
        // empty field shows as ''.
        return "QiyuOrder{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderMoney=" + orderMoney +
                ", orderTime=" + orderTime +
                ", extInfo='" + extInfo + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNum='" + orderNum + '\'' +
                '}';
    }
}
