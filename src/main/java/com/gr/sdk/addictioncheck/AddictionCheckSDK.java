/*
 * Anti-addiction plugin. start registers a listener with GrAddictionCheckTask and, if the stored
 * real-name state is -1, schedules a later status check. Task callbacks are posted to the main
 * thread, where showAddiction picks a dialog by type. The real-name dialog reports back through
 * handler, which either restarts the task or schedules another check. The age-warning calls show
 * and hide the GrAgeWarnView singleton.
 */
package com.gr.sdk.addictioncheck;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.gr.sdk.addictioncheck.dialog.GrAddictionDialog;
import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrTipsContentDialog;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 防沉迷插件(类型9): 登录后轮询游戏时长和实名状态, 到限制时提示或弹实名认证框; 登录前显示适龄提示
 */
public class AddictionCheckSDK implements GRAddictionCheck {

    /**
     * Set by start and read by showAddiction, so start must run before any addiction callback
     * arrives.
     */
    private Activity activity;

    // 实名认证框的结果: 2已认证, 1认证中
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only HANDLER_PROVE_FCM_FORCE_CALLBACK is handled, and an arg1 other than 1 or 2
            // changes nothing.
            if (msg.what == Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK) {
                LogUtil.i("addiction fcm result : " + msg.arg1);
                if (msg.arg1 == 2) {
                    GrAddictionCheckTask.getInstance().start();
                } else if (msg.arg1 == 1) {
                    // Verification is still pending, so another check is scheduled with the same
                    // 180 delay that start uses for state -1.
                    GrAddictionCheckTask.getInstance().startFcm(180);
                }
            }
            return false;
        }
    });

    private final GrAddictionCheckTask.AddictionListener listener = new GrAddictionCheckTask.AddictionListener() {
        @Override
        public void addiction(final int type) {
            // The task may call back off the main thread, and dialogs have to be shown on the main
            // thread.
            HandlerUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAddiction(type);
                }
            });
        }
    };

    @Override
    public void start(Activity activity, Integer flag) {
        this.activity = activity;
        GrAddictionCheckTask.getInstance().start(activity, listener, flag);
        // 实名认证中: 180秒后查询实名状态
        if ("-1".equals(GrControlCenter.getInstance().getFcm(activity))) {
            GrAddictionCheckTask.getInstance().startFcm(180);
        }
    }

    @Override
    public void ageWarnTipsShow(Activity activity) {
        GrAgeWarnView.getInstance().startAgeWarnView(activity);
    }

    @Override
    public void ageWarnTipsDismiss(Activity activity) {
        GrAgeWarnView.getInstance().dismiss();
    }

    @Override
    public void addictionShow(Activity activity, int type) {
        new GrAddictionDialog(activity, type, handler).show();
    }

    private void showAddiction(int type) {
        LogUtil.i("addiction type : " + type);
        // Type 4 opens the dialog with mode 1 and type 5 with mode 0. Every other type, including
        // unknown ones, falls through to the limit dialog.
        if (type == 4) {
            // 未实名且体验时间已到: 必须认证
            addictionShow(activity, 1);
        } else if (type == 5) {
            // 未实名, 还有体验时间: 可关闭的认证框
            addictionShow(activity, 0);
        } else {
            // 可玩时长已用完: 提示后退出游戏
            GrTipsContentDialog.getInstance(activity, activity.getString(GrRUtil.string("gr_fcm_tips_limt")), 0).show();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported.
        return true;
    }
}
