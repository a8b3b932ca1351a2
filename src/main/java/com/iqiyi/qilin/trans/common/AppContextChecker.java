/*
 * Returns true only when called on a thread whose Looper is the main looper.
 */
package com.iqiyi.qilin.trans.common;

import android.os.Looper;

/**
 *
 * init 须在 Application.onCreate 中调用；此处只检查是否在主线程
 *
 */
public class AppContextChecker {

    public static boolean checkAppContext() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
