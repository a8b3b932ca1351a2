/*
 * Sends periodic "duration" heartbeats on its own single-thread scheduler while the app is in the
 * foreground. startReporting sends the first report 30000 ms later and then one every intervalMs.
 * After setStopped(true), the next tick shuts the scheduler down instead of reporting.
 * getTotalTime returns the total sent with the latest heartbeat.
 */
package com.iqiyi.qilin.trans.lifecycle;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.core.TransReporter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class DurationReporter {

    private long startTime;
    private int intervalMs;
    private long totalTime = 0;
    private long baseTime = 0;
    private volatile boolean stopped = false;
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);


    DurationReporter(int interval, long time, long base) {
        startTime = time;
        intervalMs = interval;
        baseTime = base;
        // Until the first heartbeat, getTotalTime returns the base.
        totalTime = base;
    }

    void startReporting() {
        // scheduleAtFixedRate rejects a zero or negative period, so callers must pass a positive
        // interval.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    scheduler.shutdown();
                    return;
                }
                try {
                    // The total is the time since this foreground entry plus the base carried over
                    // from earlier stays. interval_time is the configured period, not the measured
                    // gap.
                    totalTime = System.currentTimeMillis() - startTime + baseTime;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("interval_time", String.valueOf(intervalMs));
                    jsonObject.put("total_time", String.valueOf((int)totalTime));
                    TransReporter.getInstance().report("duration", jsonObject, false);
                } catch (Exception e) {
                    Logger.error("count use app time with json parsing error");
                }
            }
        }, 30000, intervalMs, TimeUnit.MILLISECONDS);
    }

    long getTotalTime() {
        return totalTime;
    }

    void setTotalTime(long time) {
        totalTime = time;
    }

    void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
