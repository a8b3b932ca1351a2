/*
 * Keeps running totals as plain text files in a tagent_monitor directory. init must run first to
 * set the directory; until then reads give 0 and writes are skipped. Callers read a count, add to
 * it and write the whole number back.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import com.elsavia.util.FileIoUtil;

/**
 * 调试用计数: 事件数, 写文件数, 读文件数, 各存一个小文件
 */
public final class MonitorStats {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
    }

    public static int getEventCount() {
        return readCount("on_event.log");
    }

    public static int getSaveCount() {
        return readCount("save_file.log");
    }

    public static int getGetCount() {
        return readCount("get_file.log");
    }

    public static void writeCount(String file, int count) {
        if (dir == null) return;
        FileIoUtil.write(new File(dir, file).getPath(), String.valueOf(count));
    }

    public static void appendLog(String file, String line) {
        if (dir == null) return;
        try (FileWriter writer = new FileWriter(new File(dir, file), true)) {
            // Opens the file in append mode, so each call adds one line.
            writer.write(line + "\n");
        } catch (Exception ignored) {
        }
    }

    private static int readCount(String file) {
        if (dir == null) return 0;
        try {
            // A missing or unreadable file reads as "0". trim removes whitespace before parsing,
            // and non-numeric text falls back to 0.
            return Integer.parseInt(FileIoUtil.read(new File(dir, file).getPath(), "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
