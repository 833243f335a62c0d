/*
 * A mutable holder for one payment's order, product, server, role and role-level values, all
 * strings that stay null until set. GameActivity sets only the order and product ids and passes
 * the same instance to both getPayWays and payByWapMode.
 */
package com.landeza.integrate.bean;

/**
 * 支付参数
 */
public class PayParams {

    private String orderId;
    private String productId;
    private String serverId;
    private String roleId;
    private String roleLevel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
