/*
 * Shows toasts from any thread: every overload ends in the private show, which posts Toast
 * creation to the main thread through HandlerUtil. Overloads without a context use the Application
 * stored in the SDK, so the SDK must be set up first. Overloads that take a context switch to its
 * application context, so the toast does not hold a short-lived Activity.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.solsavio.sdk.common.GrSDK;

/**
 * Toast 提示(使用 Application 上下文, 在主线程显示)
 */
public class ToastUtils {

    public static void toastShow(String msg) {
        show(GrSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void toastShow(int resId) {
        toastShow(GrSDK.getInstance().getApplication(), resId);
    }

    public static void toastShow(Context context, String msg) {
        show(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void toastShow(Context context, int resId) {
        // The string is looked up on the calling thread with the given context, so that context's
        // resources and locale apply, before the toast is posted.
        show(context.getApplicationContext(), context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(GrSDK.getInstance().getApplication(), msg, Toast.LENGTH_LONG);
    }

    /**
     * Toast 只有长短两种时长, 超过 2 秒用长的
     */
    public static void show(String msg, int millis) {
        // 3000 ms gives LONG, while exactly 2000 ms gives SHORT because the test is strictly
        // greater.
        show(GrSDK.getInstance().getApplication(), msg, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String msg, final int duration) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
