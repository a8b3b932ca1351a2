/*
 * Holds the result of a recharge request: return code, message, order ID, payment URL, a PayResult
 * object, payment method, Referer value, mini-program type, an extra ipay result string and a QR
 * code. It is a plain mutable bean with a getter and a setter for each field and no validation. It
 * can be filled in all at once by the ten-argument constructor, or created empty and filled in by
 * setters.
 */
package com.solsavio.gamesdk.bean;

/**
 * 充值接口结果封装
 */
public class RechargeWebJavaBean {

    private int ret;//返回值
    private String msg;//返回的提示语
    private String orderid;//订单号
    private String pay_url;//跳转的地址
    private PayResult result;//支付结果
    private String pay_way;//支付方式
    private String referer_url;//Referer头部
    /**
     * Holds an int, so it reads 0 when never set, rather than null like the String fields.
     */
    private int mini_programtype;//小程序类型
    /**
     * A raw String, separate from the PayResult object held in result.
     */
    private String result_ipay;
    private String qrcode; //二维码


    /**
     * Seven of the parameters are Strings, and several sit next to each other, such as pay_way and
     * referer_url. Passing arguments in the wrong order still compiles and silently stores values
     * in the wrong fields.
     */
    public RechargeWebJavaBean(int ret, String msg, String orderid, String pay_url, PayResult result, String pay_way, String referer_url, int mini_programtype,String  result_ipay, String qrcode) {
        super();
        this.ret = ret;
        this.msg = msg;
        this.orderid = orderid;
        this.pay_url = pay_url;
        this.result = result;
        this.pay_way = pay_way;
        this.referer_url = referer_url;
        this.mini_programtype = mini_programtype;
        this.result_ipay = result_ipay;
        this.qrcode = qrcode;

    }


    /**
     * Leaves every String and the PayResult null and both ints at 0 until the setters are called.
     */
    public RechargeWebJavaBean() {
        super();
    }


    public int getRet() {
        return ret;
    }


    public void setRet(int ret) {
        this.ret = ret;
    }


    public String getMsg() {
        return msg;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }


    public String getPay_url() {
        return pay_url;
    }


    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }


    public PayResult getResult() {
        return result;
    }


    public void setResult(PayResult result) {
        this.result = result;
    }


    public String getPay_way() {
        return pay_way;
    }


    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }


    public String getReferer_url() {
        return referer_url;
    }


    public void setReferer_url(String referer_url) {
        this.referer_url = referer_url;
    }


    public int getMini_programtype() {
        return mini_programtype;
    }


    public void setMini_programtype(int mini_programtype) {
        this.mini_programtype = mini_programtype;
    }


    public String getResult_ipay() {
        return result_ipay;
    }


    public void setResult_ipay(String result_ipay) {
        this.result_ipay = result_ipay;
    }


    public String getQrcode() {
        return qrcode;
    }


    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }


    @Override
    public String toString() {
        // Fields are printed in a different order from their declarations: result_ipay comes right
        // after result. Null fields print as "null".
        return "RechargeWebJavaBean [ret=" + ret + ", msg=" + msg + ", orderid=" + orderid + ", pay_url=" + pay_url
                + ", result=" + result + ", result_ipay=" + result_ipay + ", pay_way=" + pay_way + ", referer_url="
                + referer_url + ", mini_programtype=" + mini_programtype + ", qrcode=" + qrcode + "]";
    }
}
