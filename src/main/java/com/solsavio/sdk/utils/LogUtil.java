package com.solsavio.sdk.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    /**
     * Used by every method here except i(tag, msg).
     */
    private static final String TAG = "SolsavioSDK";

    public static void i(String msg) {
        // The "" + turns a null msg into the text null, because android.util.Log throws on a null
        // message.
        Log.i(TAG, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    /**
     * 错误提示(标题, 详细说明, 错误码)
     */
    public static void e(String title, String msg, int code) {
        // Produces "title : msg (code)". For example, ("Login", "timeout", 500) logs "Login :
        // timeout (500)".
        Log.e(TAG, title + " : " + msg + " (" + code + ")");
    }
}
