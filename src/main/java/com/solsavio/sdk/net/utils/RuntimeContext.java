/*
 * Writes debug messages to logcat. The "" + turns a null msg into the text null.
 */
package com.solsavio.sdk.net.utils;

import android.util.Log;

/**
 * 运行时调试输出
 */
public class RuntimeContext {

    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
