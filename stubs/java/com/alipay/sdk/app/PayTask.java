// Stand-in for com.alipay.sdk.app.PayTask (Alipay client SDK, vendor SDK not served by any registry): answers a user cancel (6001) unless a test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** 测试用: 之后的订单按已支付(9000)应答 */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
