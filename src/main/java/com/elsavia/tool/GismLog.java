/*
 * Debug logging under one fixed tag; logWithTag puts the given tag in front of the message.
 */
package com.elsavia.tool;

import android.util.Log;

/**
 * Gism SDK 日志
 */
public final class GismLog {
    private static final String TAG = "GismSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
