/*
 * Debug logging that passes the caller's tag straight to Log.d.
 */
package com.elsavia.tool;

import android.util.Log;

/**
 * TAgent 日志
 */
public final class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
