/*
 * Holds the parameters of one payment request as plain fields, with a getter and a setter for most
 * of them. A caller fills an instance through the setters and other code reads it back through the
 * getters. Nothing here validates, converts or copies a value. Any int field that is never set
 * reads 0, and any String field that is never set reads null, so readers must treat those values
 * as absent.
 */
package com.solsavio.sdk.bean;

/**
 * 支付参数
 */
public class GrPayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stored as an int with no range check, so a zero or negative price passes through as given,
     * and a fractional amount cannot be held.
     */
    private int price;
    /**
     * buyNum and coinNum are independent ints; nothing here multiplies them or checks them against
     * price.
     */
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String orderID;
    /**
     * Free-form text carried along with the order; this class never inspects it.
     */
    private String extension;
    /**
     * discount and paid_amount are Strings, unlike the int price, so the caller's text is kept
     * verbatim and may not parse as a number.
     */
    private String discount;
    private String paid_amount;
    /**
     * The four payment-option ints here have no range check, and an unset one reads 0.
     */
    private int hideAlipay;
    private int hideWx;
    private int hideUpmp;
    private int aliPayWay;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public void setHideAlipay(int hideAlipay) {
        this.hideAlipay = hideAlipay;
    }

    public int getHideWx() {
        return hideWx;
    }

    public void setHideWx(int hideWx) {
        this.hideWx = hideWx;
    }

    public int getHideUpmp() {
        return hideUpmp;
    }

    public void setHideUpmp(int hideUpmp) {
        this.hideUpmp = hideUpmp;
    }

    public int getAliPayWay() {
        return aliPayWay;
    }

    public void setAliPayWay(int aliPayWay) {
        this.aliPayWay = aliPayWay;
    }
}
