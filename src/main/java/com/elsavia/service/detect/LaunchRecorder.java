/*
 * Decides whether a launch is the first ever and the first of the day by comparing it with the
 * last saved launch time, then reports both flags through LaunchCallback. The saved time is kept
 * in shared preferences and in a file under the storage root named by a hash of the package name.
 * It is rewritten only on a day's first launch. Reads prefer the preference and fall back to the
 * file.
 */
package com.elsavia.service.detect;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elsavia.util.FileIoUtil;
import com.elsavia.util.HashUtil;
import com.elsavia.util.StorageUtil;
import com.elsavia.util.TimeUtil;

import java.io.File;

/**
 * 记录发生在每一天的第一次启动时间
 */
public final class LaunchRecorder {

    public interface LaunchCallback {
        /**
         * 回调 App 的启动事件信息
         *
         * @param timestamp 启动时间戳
         * @param isFirstEver 是否第一次使用 App
         * @param isTodayFirst 今天首次使用App
         */
        void onLaunch(long timestamp, boolean isFirstEver, boolean isTodayFirst);
    }

    private String filePath;
    private SharedPreferences prefs;

    public LaunchRecorder(Context context) {
        prefs = context.getSharedPreferences("", 0);

        String appId = HashUtil.hash(context.getPackageName() + "", "");

        String destDir = StorageUtil.getRootDir() + File.separator + "";

        this.filePath = destDir + File.separator + appId;
    }

    /**
     * 存储首次启动信息
     */
    private void saveLaunchTime(long launchTimeStamp) {
        prefs.edit().putLong("", launchTimeStamp).apply();
        FileIoUtil.write(filePath, String.valueOf(launchTimeStamp));

    }

    private long readFileTime() {
        String tsStr = FileIoUtil.read(filePath, "");
        // A missing, empty or unparsable file reads as 0, which counts as never launched.
        if (TextUtils.isEmpty(tsStr)) {
            return 0;
        }

        try {
            return Long.valueOf(tsStr);
        } catch (Exception e) {
            return 0;
        }
    }

    private long readPrefTime() {
        long timestamp = prefs.getLong("", 0L);
        // 0 is the default for a missing preference, and only then is the file consulted.
        if (timestamp == 0L) {
            return readFileTime();
        }
        return timestamp;
    }

    public void recordLaunch(long launchTime, LaunchCallback callback) {
        // Non-positive times are dropped without calling back.
        if (launchTime <= 0L) {
            return;
        }

        long lastLaunchTime = readPrefTime();
        boolean isFirstEver = (0L == lastLaunchTime);
        // Example: a saved time from yesterday gives isFirstEver false and isTodayFirst true, and
        // today's time is saved, so later launches today get isTodayFirst false.
        boolean isTodayFirst = (isFirstEver || !TimeUtil.isToday(lastLaunchTime));
        if (isTodayFirst) {
            saveLaunchTime(launchTime);
        }

        // Called for every accepted launch, including repeat launches on the same day.
        callback.onLaunch(launchTime, isFirstEver, isTodayFirst);
    }

}
