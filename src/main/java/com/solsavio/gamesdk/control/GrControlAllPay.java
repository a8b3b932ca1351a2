/*
 * Launches UnionPay and Alipay payments for an order from the stored context, which is cast to
 * Activity. A static lock shared by every instance keeps two payment launches from running at
 * once. A launch failure is caught and shown as a toast, and that includes a context that is not
 * an Activity. The UnionPay path reads the serial number stored by setUpmpTn, so that call has to
 * come first.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;

import com.solsavio.gamesdk.alipay.GrMobileSecurePayer;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.utils.UnionpayUtils;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrControlAllPay {
    private Context context;
    private WeakHandler handler;
    /**
     * Static, so it serializes launches across all instances, not just within this one.
     */
    private static final Object LOCK = new Object();
    private String upmpTn = null;

    public GrControlAllPay(Context context, WeakHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setHandler(WeakHandler handler) {
        this.handler = handler;
    }

    /**
     * 设置银联交易流水号
     *
     * @param upmpTn 交易流水号
     */
    public void setUpmpTn(String upmpTn) {
        this.upmpTn = upmpTn;
    }

    /**
     * 银联接口
     *
     * @param payType     支付类型
     * @param buyInfo 参数容器
     */
    public void upmpPay(Context context, int payType, GrTransferInfo buyInfo) {
        if (buyInfo == null) {
            LogUtil.i("payByAlipay WdToBuyInfo is null");
            return;
        }
        synchronized (LOCK) {
            try {
                // Uses the constructor's context and the serial number from setUpmpTn; if none was
                // set, null is passed on.
                UnionpayUtils.pay((Activity) this.context, upmpTn, "00");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
            }
        }

    }

    /**
     * 支付宝接口
     *
     * @param payType     支付类型
     * @param buyInfo 参数容器
     * @param orderInfo   订单详细信息
     */
    public void alipay(int payType, GrTransferInfo buyInfo, String orderInfo) {
        if (buyInfo == null) {
            LogUtil.i("payByAlipay WdToBuyInfo is null");
            return;
        }
        synchronized (LOCK) {
            try {
                // The stored handler and the Alipay flag go to GrMobileSecurePayer along with the
                // order string.
                new GrMobileSecurePayer().pay(orderInfo, handler, GrCode.PAY_ZHIFUBAO_FLAG, (Activity) context);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
            }
        }

    }

}
