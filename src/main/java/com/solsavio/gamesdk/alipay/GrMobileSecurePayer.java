/*
 * Runs the payment on a pool thread because PayTask.pay blocks until the payment flow ends. It
 * then sends the raw result string to the handler under the caller's what code, so the result is
 * handled on the handler's looper.
 */
package com.solsavio.gamesdk.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SolsaVioThreadManager;

/**
 * 支付宝客户端支付
 * 在子线程把订单交给支付宝, 结果串 resultStatus={..};memo={..};result={..} 以 Message(what, 结果串) 发回handler
 */
public class GrMobileSecurePayer {

    public void pay(final String orderInfo, final WeakHandler handler, final int what, final Activity activity) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                LogUtil.i("alipay result:" + result);
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }
}
