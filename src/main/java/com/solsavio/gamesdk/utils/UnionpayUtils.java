/*
 * Hands a transaction number to the payment control and turns the result it returns through the
 * SDK's activity callback into an SDK pay code.
 */
package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付: 把交易流水号交给银联支付控件, 结果由控件经 onActivityResult 返回(pay_result)
 */
public class UnionpayUtils {

    // pay_result: success 支付成功, fail 支付失败, cancel 用户取消
    private static final GRActivityCallbackAdapter resultCallback = new GRActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A result with no pay_result extra, including one with no data at all, is ignored and
            // sends no code.
            if (data == null || data.getStringExtra("pay_result") == null) {
                return;
            }
            String payResult = data.getStringExtra("pay_result");
            LogUtil.i("unionpay pay_result:" + payResult);
            // Only success, in any letter case, maps to PAY_SUCCESS; fail, cancel and any other
            // value send PAY_FAILED.
            UiMessageUtils.getInstance().send("success".equalsIgnoreCase(payResult) ? GrCode.PAY_SUCCESS : GrCode.PAY_FAILED);
        }
    };

    /**
     * @param activity 发起支付的Activity
     * @param tn       交易流水号
     * @param mode     "00" 正式环境, "01" 测试环境
     */
    public static void pay(Activity activity, String tn, String mode) {
        LogUtil.i("unionpay tn:" + tn + " mode:" + mode);
        // The callback is registered before the control starts, because its result comes back
        // through the SDK's activity callback.
        GrSDK.getInstance().setActivityCallback(resultCallback);
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
