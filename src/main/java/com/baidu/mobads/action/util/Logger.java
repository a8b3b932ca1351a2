/*
 * Static logcat wrapper under one tag. Every level is gated by a single flag that starts off, so
 * nothing is printed until setPrintLog(true) is called.
 */
package com.baidu.mobads.action.util;

import android.util.Log;

/**
 * SDK日志输出，由BaiduAction.setPrintLog开关
 */
public class Logger {

    private static final String TAG = "BaiduAction";
    private static boolean printLog = false;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void info(String msg) {
        if (printLog) {
            // String.valueOf turns a null message, such as a missing exception message, into the
            // text null, so the call still prints.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (printLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (printLog) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (printLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
