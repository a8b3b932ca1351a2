package com.solsavio.gamesdk.utils;

import android.app.Activity;

import com.solsavio.sdk.utils.LogUtil;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付: 把交易流水号交给银联支付控件, 结果由控件经 onActivityResult 返回(pay_result)
 */
public class UnionpayUtils {

    /**
     * @param activity 发起支付的Activity
     * @param tn       交易流水号
     * @param mode     "00" 正式环境, "01" 测试环境
     */
    public static void pay(Activity activity, String tn, String mode) {
        LogUtil.i("unionpay tn:" + tn + " mode:" + mode);
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
