/*
 * Static logger shared by the SDK. Every public method funnels into print, which drops the message
 * when logging is off or its level is below the threshold, then writes to logcat if console output
 * is enabled and appends to a file if file output is on and a path is set. Settings are volatile,
 * so a change on one thread is seen by the next log call on another, and file writes are
 * serialized by the class lock.
 */
package com.iqiyi.qilin.trans.common;

import android.util.Log;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 日志：级别 0 关闭，1 debug，2 info/warn，3 error；输出到 logcat 和（可选）日志文件
 *
 */
public class Logger {

    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int ERROR = 3;

    /**
     * Threshold: 0 turns everything off; otherwise a message prints only when its level is at
     * least this value, e.g. level 2 keeps info and error but drops debug.
     */
    private static volatile int level = 0;
    private static volatile boolean consoleEnabled = false;
    private static volatile boolean fileOutput = false;
    private static volatile String tag = "QiLinTrans";
    private static volatile String logFile;

    public static void setLevel(int value) {
        level = value;
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setTag(String value) {
        // A null or empty tag falls back to the default.
        tag = Validator.isNotEmpty(value) ? value : "QiLinTrans";
    }

    public static void setLogFile(String path) {
        logFile = path;
    }

    public static void setFileOutput(boolean enabled) {
        fileOutput = enabled;
    }

    public static String getLogFilePath() {
        return logFile;
    }

    public static void debug(String msg) {
        print(DEBUG, msg, null);
    }

    public static void info(String msg) {
        print(INFO, msg, null);
    }

    public static void error(String msg) {
        print(ERROR, msg, null);
    }

    public static void error(String msg, Throwable e) {
        print(ERROR, msg, e);
    }

    public static void exception(String msg, Throwable e) {
        print(ERROR, msg, e);
    }

    public static void printException(String msg, Throwable e) {
        print(ERROR, msg, e);
    }

    public static void logInfo(String msg) {
        print(INFO, msg, null);
    }

    public static void logWarn(String msg) {
        print(INFO, msg, null);
    }

    public static void logError(String msg) {
        print(ERROR, msg, null);
    }

    public static void logException(String msg, Throwable e) {
        print(ERROR, msg, e);
    }

    private static void print(int msgLevel, String msg, Throwable e) {
        if (level == 0 || msgLevel < level) {
            return;
        }
        if (consoleEnabled) {
            if (msgLevel == ERROR) {
                // A null throwable is accepted by these calls, so messages with and without an
                // exception share one path.
                Log.e(tag, msg, e);
            } else if (msgLevel == INFO) {
                Log.i(tag, msg, e);
            } else {
                Log.d(tag, msg, e);
            }
        }
        // Both conditions are required, so enabling file output without calling setLogFile writes
        // nothing.
        if (fileOutput && logFile != null) {
            writeFile(msgLevel, msg, e);
        }
    }

    private static synchronized void writeFile(int msgLevel, String msg, Throwable e) {
        FileWriter writer = null;
        try {
            // Opens in append mode for each message, so earlier lines are kept from one call to
            // the next.
            writer = new FileWriter(logFile, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            // Each line holds the timestamp, the numeric level and the message, then the stack
            // trace text when a throwable is given.
            writer.write(time + " " + msgLevel + " " + msg + (e != null ? " " + Log.getStackTraceString(e) : "") + "\n");
            writer.close();
        } catch (Exception ex) {
            // 写日志失败不影响上报
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ex) {
                // 写日志失败不影响上报
            }
        }
    }
}
