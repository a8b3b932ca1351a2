// Stand-in for com.unionpay.UPPayAssistEx (UnionPay payment control, vendor SDK not served by any registry): answers each order the way the control does, with a later call of the activity's onActivityResult(10, RESULT_OK, pay_result): "cancel", or "success" once a test has called setPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static boolean paid = false;

    /** 测试用: 之后的订单按已支付应答 */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static int startPay(final Context context, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(context, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return 0;
    }
}
