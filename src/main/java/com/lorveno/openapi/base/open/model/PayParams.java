/*
 * Collects what a pay call needs: the buying role and server, the product, its price, the game's
 * own order number and a pass-through string. It is the input to PayBaseProxy.pay. Every field is
 * a plain mutable property with no validation, so any string may be null and price defaults to
 * 0.0.
 */
package com.lorveno.openapi.base.open.model;

/**
 * 支付参数
 */
public class PayParams {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    /**
     * 价格，单位元
     */
    private double price;
    /**
     * 游戏订单号
     */
    private String orderId;
    /**
     * 透传参数
     */
    private String extra;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // String fields are quoted and price is not, for example PayParams{roleId='r1', ...,
        // price=6.0, orderId='o1', extra='null'}; a null field appears as the word null inside
        // quotes.
        return "PayParams{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", price=" + price +
                ", orderId='" + orderId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
