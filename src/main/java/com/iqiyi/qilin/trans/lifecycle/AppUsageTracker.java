/*
 * Tracks when the app moves between foreground and background by counting started activities. It
 * reports hot starts, usage durations and log uploads at those transitions. Each foreground entry
 * starts a new DurationReporter for periodic heartbeats, seeded with the accumulated totalTime.
 * Each background entry stops that reporter, reports the time since its last heartbeat, and may
 * start a LogUploadTask. Intervals come from the decrypted cloud configuration stored in
 * SdkPreferences; positive SdkConfig values override them. Several fields are static, so these
 * totals and flags are shared by all instances.
 */
package com.iqiyi.qilin.trans.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.report.upload.LogUploadCallback;
import com.iqiyi.qilin.trans.report.upload.LogUploadTask;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.core.TransReporter;
import com.iqiyi.qilin.trans.storage.SdkPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppUsageTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities that were started and not yet stopped, excluding stops caused by
     * configuration changes.
     */
    private int startedCount = 0;
    /**
     * Drops by one for each activity stopped during a configuration change and climbs back when
     * the recreated activity starts. As a result, a rotation neither leaves nor re-enters the
     * foreground.
     */
    private int changingConfigCount = 0;
    private long startTime = 0;
    private long foregroundDuration = 0;        //前台累积时长
    /**
     * Accumulates the same foreground spans as foregroundDuration, but only a successful log
     * upload resets it. It is also written from the upload callback.
     */
    private volatile long backgroundDuration = 0;
    private static long totalTime;               //总时长
    private static long intervalTime;            //两次上报之间时长
    private DurationReporter reporter = null;
    private static boolean enteredBackground;
    /**
     * Time of the last hot start report, where 0 means none yet. setLastReportTime lets other code
     * update it.
     */
    private static long uploadLastTime;
    private static boolean uploadEnabled;

    public static boolean isEnterBackground() {
        return enteredBackground;
    }

    public static void setLastReportTime(long time){
        uploadLastTime = time;
    }

    private void onEnterForeground() {
        long curTime = System.currentTimeMillis();
        Logger.info("app enter Foreground isEnterBackground = " + enteredBackground + ", uploadLastTime = " + uploadLastTime + ", curTime = " + curTime);
        // A hot start is reported only after a real stay in the background, and at most once per
        // 30000 ms. For example, returning 20000 ms after the last report sends nothing.
        if (enteredBackground) {
            if ((curTime - uploadLastTime >= 30000) || (uploadLastTime == 0)) {
                try {
                    JSONObject startApp = new JSONObject();
                    startApp.put("cold_start", "0");
                    TransReporter.getInstance().report("start_app", startApp, false);
                    uploadLastTime = curTime;
                } catch (Exception e) {
                    Logger.error("report hot start error with parse json object");
                }
            }
        }
        // The heartbeat period in ms is the cloud "hbi" value in seconds times 1000, or 180000 if
        // that is missing. A positive SdkConfig heartbeat value in seconds wins over both. With
        // hbi 60 and no SdkConfig value, the period is 60000 ms.
        int heartbeatInterval = getHeartbeatInterval() > 0 ? getHeartbeatInterval() : 180 * 1000;
        int mheartbeatInterval = SdkConfig.getHeartbeatSeconds() > 0 ? SdkConfig.getHeartbeatSeconds() * 1000 : heartbeatInterval;

        startTime = System.currentTimeMillis();
        // The new reporter starts from totalTime, so its heartbeats carry the total across all
        // foreground stays.
        reporter = new DurationReporter(mheartbeatInterval, startTime, totalTime);
        reporter.startReporting();
        enteredBackground = false;
        Logger.info("App enter foreground");
    }

    private void onEnterBackground() {
        enteredBackground = true;
        // Adding to zero is the same as assigning, so both branches here and below simply
        // accumulate the span since startTime.
        if (foregroundDuration == 0) {
            foregroundDuration = System.currentTimeMillis() - startTime;
        } else {
            foregroundDuration += System.currentTimeMillis() - startTime;
        }
        totalTime += System.currentTimeMillis() - startTime;
        if (reporter != null) {
            reporter.setStopped(true);
        }
        Logger.info("App enter background");
        try {
            JSONObject jsonObject = new JSONObject();
            if (reporter != null) {
                // The reporter's totalTime holds the cumulative total at its last heartbeat, or
                // the base it started with. This difference is therefore the time since the last
                // report. For example, a heartbeat at 30000 ms and a background entry at 45000 ms
                // give 15000.
                intervalTime = totalTime - reporter.getTotalTime();
            } else {
                intervalTime = totalTime;
            }
            jsonObject.put("interval_time", String.valueOf(intervalTime));
            jsonObject.put("total_time", String.valueOf((int)totalTime));

            if (reporter != null) {
                reporter.setTotalTime(0);
            }

            //后台时上报时长
            long reportInterval = getBackgroundInterval() > 0 ? getBackgroundInterval() : 30 * 1000;
            // The threshold is "mbi" seconds times 1000 from the cloud configuration, or 30000 ms
            // if that is missing. A positive SdkConfig duration value in seconds takes precedence.
            long mreportInterval = SdkConfig.getDurationSeconds() > 0 ? SdkConfig.getDurationSeconds() * 1000 : reportInterval;
            // Shorter foreground stays carry over. For example, two 20000 ms stays against the
            // 30000 ms default are reported on the second background entry, with 40000.
            if(foregroundDuration >= mreportInterval){
                TransReporter.getInstance().report("duration", jsonObject, false);
                foregroundDuration = 0;
            }

            if (backgroundDuration == 0) {
                backgroundDuration = System.currentTimeMillis() - startTime;
            } else {
                backgroundDuration += System.currentTimeMillis() - startTime;
            }
            int logReportInterval = getUploadLogInterval() > 0 ? getUploadLogInterval() : 60;
            int mlogReportInterval = SdkConfig.getLogUploadSeconds() > 0 ? SdkConfig.getLogUploadSeconds() : logReportInterval;
            // "uli" is in seconds and is not scaled when read, so it is multiplied by 1000 here.
            // Nothing is uploaded unless setUploadEnabled(true) was called.
            if (uploadEnabled && backgroundDuration >= mlogReportInterval * 1000) {
                LogUploadTask uploadTask = new LogUploadTask(new LogUploadCallback() {
                    @Override
                    public void onUploadComplete(String logFile, boolean success) {
                        if(success){
                            try{
                                // After a successful upload, the counter restarts and a new log
                                // name is stored in SdkPreferences. The name is "qllog" plus a
                                // yyyyMMddHHmmss timestamp plus ".log". Any exception in this step
                                // is ignored.
                                backgroundDuration = 0;
                                java.util.Date now = new java.util.Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                String newLogFileName = "qllog" + simpleDateFormat.format(now) + ".log";
                                SdkPreferences.getInstance().setLogFileName(newLogFileName);
                                File newLogFile = new File(newLogFileName);
                                newLogFile.delete();
                            }catch (Exception e){
                            }
                        }
                    }
                });
                // The shared thread pool lets the upload run in parallel with other AsyncTasks
                // instead of queuing on the default serial executor.
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Logger.error("count use app time with json parsing error");
        }
    }

    /**
     * Reads the stored cloud configuration, decrypts it with the SDK cipher key, and returns "hbi"
     * in milliseconds. Returns -1 for an empty configuration, a missing key or any failure, and
     * callers replace -1 with a default.
     */
    private static int getHeartbeatInterval() {
        try {
            String conf = SdkPreferences.getInstance().getCloudConf();
            if(Validator.isNotEmpty(conf)){
                String descrypt = CipherUtil.decrypt(conf, SdkConfig.getCipherKey());
                JSONObject obj = new JSONObject(descrypt);
                if(obj.has("hbi")){
                    return obj.getInt("hbi") * 1000;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }catch (Exception e){
            Logger.error("get shared preference url error");
            return -1;
        }
    }

    /**
     * Does the same lookup for "mbi", returned in milliseconds.
     */
    private static int getBackgroundInterval() {
        try {
            String conf = SdkPreferences.getInstance().getCloudConf();
            if(Validator.isNotEmpty(conf)){
                String descrypt = CipherUtil.decrypt(conf, SdkConfig.getCipherKey());
                JSONObject obj = new JSONObject(descrypt);
                if(obj.has("mbi")){
                    return obj.getInt("mbi") * 1000;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }catch (Exception e){
            Logger.error("get shared preference url error");
            return -1;
        }
    }

    /**
     * Does the same lookup for "uli", returned unscaled in seconds.
     */
    private static int getUploadLogInterval() {
        try {
            String conf = SdkPreferences.getInstance().getCloudConf();
            if(Validator.isNotEmpty(conf)){
                String descrypt = CipherUtil.decrypt(conf, SdkConfig.getCipherKey());
                JSONObject obj = new JSONObject(descrypt);
                if(obj.has("uli")){
                    return obj.getInt("uli");
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }catch (Exception e){
            Logger.error("get shared preference min interval error");
            return -1;
        }
    }

    /**
     * Sets a static flag, so the change affects every instance.
     */
    public void setUploadEnabled(boolean uploadEnabled) {
        AppUsageTracker.uploadEnabled = uploadEnabled;
    }

    /**
     * Only start and stop events drive the tracking; the other lifecycle callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity aty, Bundle data) {
    }

    @Override
    public void onActivityDestroyed(Activity aty) {

    }

    @Override
    public void onActivityPaused(Activity aty) {
    }

    @Override
    public void onActivityResumed(Activity aty) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity aty, Bundle data) {

    }

    @Override
    public void onActivityStarted(Activity aty) {
        // The foreground check runs before the count changes. Only the first start after all
        // activities have stopped, with the count at or below 0, enters the foreground.
        if (startedCount <= 0) {
            onEnterForeground();
        }
        if (changingConfigCount < 0) {
            changingConfigCount++;
        } else {
            startedCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity aty) {
        // A stop during a configuration change is counted against changingConfigCount instead.
        // startedCount stays above zero, so no background entry is reported.
        if (aty.isChangingConfigurations()) {
            changingConfigCount--;
        } else {
            startedCount--;
            if (startedCount <= 0) {
                onEnterBackground();
            }
        }
    }
}
