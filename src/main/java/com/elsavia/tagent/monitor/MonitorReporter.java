/*
 * Adds counts to MonitorStats files and logs them. A save counts the distinct keys of the map,
 * while an upload counts newline-separated lines across all contents.
 */
package com.elsavia.tagent.monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * 调试用: 记录写入文件和读出上传的事件行数
 */
public final class MonitorReporter {
    private static final String TAG = "TagentMonitor";

    public static void logSavedEvents(HashMap<String, Integer> events) {
        int count = events.size();
        MonitorStats.writeCount("save_file.log", MonitorStats.getSaveCount() + count);
        Log.d(TAG, "saved events " + count);
    }

    public static void logUploadList(List<String> contents) {
        int count = 0;
        for (String content : contents) {
            // Each string is split on newlines, so two lines count 2; split drops trailing empty
            // pieces, so a final newline adds nothing.
            count += content.split("\\n").length;
        }
        MonitorStats.writeCount("get_file.log", MonitorStats.getGetCount() + count);
        Log.d(TAG, "upload events " + count);
    }
}
