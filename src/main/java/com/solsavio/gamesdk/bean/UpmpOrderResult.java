package com.solsavio.gamesdk.bean;

/**
 * 下单结果 (银联下单 upMpUpload 返回, orderid 作交易流水号)
 */
public class UpmpOrderResult {

    private int ret;//返回值
    private String msg;//返回的提示语
    /**
     * Passed to the UnionPay control as the transaction number tn.
     */
    private String orderid;//订单号

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }
}
