/*
 * Shares one Handler bound to the main looper, created when the class loads. runOnMainThread runs
 * the task inline when called on the main thread, so it finishes before the call returns. From any
 * other thread it only queues the task.
 */
package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class HandlerUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 在主线程运行, 已在主线程时直接运行
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
