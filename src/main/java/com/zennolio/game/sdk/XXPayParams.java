/*
 * A mutable bean carried from the game through ordering to the pay dialog. It is Serializable
 * because PayManager puts it into a Bundle with putSerializable, so every field type, including
 * Order.ShowObj and DisCount, must stay Serializable or writing the Bundle fails. ntfUrl and
 * payChannel have setters but no getters here, so this class only stores them.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.order.Order;

import java.io.Serializable;

/**
 * 支付参数：游戏方填写商品和角色信息，下单后SDK填入订单号及服务器返回的展示信息
 */
public class XXPayParams implements Serializable {

    private float price; // 单位元
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * An int here, while XXUserExtraData keeps its role level as a String.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String extension; // 游戏方透传参数

    /**
     * orderID, showObj, ntfUrl and discount match the oi, showObj, ntfUrl and discount getters of
     * Order.OrderResult.
     */
    private String orderID;
    /**
     * Travels in the Bundle with the rest of the object, which is why ShowObj, like DisCount,
     * implements Serializable.
     */
    private Order.ShowObj showObj;
    private String ntfUrl;
    private DisCount discount;
    private String payChannel;

    /**
     * Returns price exactly as it was set; nothing here rounds or checks it, so zero or negative
     * values pass through.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public Order.ShowObj getShowObj() {
        return showObj;
    }

    public void setShowObj(Order.ShowObj showObj) {
        this.showObj = showObj;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
