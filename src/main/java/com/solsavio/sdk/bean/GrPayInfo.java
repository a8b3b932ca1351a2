/*
 * Order-creation result from getOrderID.php: a result code and message as text, the order id, an
 * extension, the discount and paid amount as text, and an integer popup flag. Every field has a
 * getter and a setter.
 */
package com.solsavio.sdk.bean;

/**
 * 下单结果 (/pay/sdk/getOrderID.php)
 */
public class GrPayInfo {
    /**
     * ret is a String here, so compare it with equals and not with ==.
     */
    private String ret;
    private String msg;
    private String orderId;
    private String extension;
    private String discount;
    private String paidAmount;
    private int popup;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }
}
