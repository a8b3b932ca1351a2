/*
 * Builds usage sessions from activity lifecycle callbacks. It counts live activities, keeps a
 * record for each resumed activity keyed by its hashCode, and adds the time between resume and
 * pause to a running total and a detail string. The first created activity starts a session and
 * asks LaunchRecorder about first launches; the answer returns through onLaunch to the listener.
 * While pages are open, a main-looper TimerHandler periodically closes and reopens the current
 * page so usage is reported. When the last activity is destroyed, the session ends: usage is
 * flushed and all state is reset.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.GismLog;

/**
 * 用户停留及使用时长检测器
 * 1.检测进入、离开页面事件以及 App 是否处于前台
 * 2.记录页面使用时长详情
 * 3.上报 App 启动事件
 */
public final class ForegroundDetector implements Application.ActivityLifecycleCallbacks, LaunchRecorder.LaunchCallback, TimerHandler.TimerCallback {

    /**
     * hashCode of the most recently resumed activity, used by the timer and by app exit to close
     * the visible page.
     */
    public volatile int currentPageId;
    private SparseArray<PageRecord> pages;

    private Context context;
    private LaunchRecorder recorder;
    private volatile boolean launchReported;

    /**
     * Activities created minus destroyed; reaching zero ends the session.
     */
    public int activityCount;
    private long usedTimeTotal;
    private long launchTime;

    /**
     * Holds one "name:duration:startTime|" entry per closed page interval until flushUsage reports
     * it.
     */
    private StringBuffer detailBuffer;

    public LaunchListener listener;
    public TimerHandler timer;

    public ForegroundDetector(Application application) {
        activityCount = 0;
        launchTime = 0;
        this.pages = new SparseArray<>();

        this.context = application.getApplicationContext();
        this.recorder = new LaunchRecorder(context);

        reset();

        this.timer = new TimerHandler(Looper.getMainLooper(), this);

        application.registerActivityLifecycleCallbacks(this);
    }

    private void reset() {
        this.currentPageId = 0;
        this.pages.clear();
        resetUsage();
        this.launchReported = false;
        this.launchTime = 0;
    }

    private void resetUsage() {
        usedTimeTotal = 0;
        detailBuffer = new StringBuffer();
    }

    private void flushUsage() {
        // Nothing is reported when no time has accumulated, but the totals are still cleared.
        if (listener != null && usedTimeTotal > 0L) {
            listener.onPageRecord(usedTimeTotal, launchTime, detailBuffer.toString());
        }
        resetUsage();
    }

    /**
     * Removes the page and adds its time since resume to the totals; with resume true, the page is
     * re-added with openCount+1 and resumeTime now, so the next close counts only from here.
     * Example: resumed at 1000 and closed at 1600 adds 600 and "Name:600:1000|". Returns false if
     * the page is unknown or was resumed at or after now.
     */
    public boolean closePage(int pageID, boolean resume) {
        long now = System.currentTimeMillis();

        PageRecord page = pages.get(pageID);
        if (null == page) {
            return false;
        }

        // Stops zero or negative durations when the page is closed in the same millisecond it was
        // resumed.
        if (page.resumeTime >= now) {
            return false;
        }

        pages.remove(pageID);
        if (resume) {
            pages.append(pageID, new PageRecord(page.name, page.openCount + 1, page.startTime, now));
        }

        long duration = now - page.resumeTime;
        usedTimeTotal += duration;
        detailBuffer
                .append(page.name).append(":")
                .append(duration).append(":")
                .append(page.startTime).append("|");

        return true;
    }

    @Override
    public void onLaunch(long timestamp, boolean isFirstEver, boolean isTodayFirst) {
        if (listener != null) {
            listener.onAppLaunch(timestamp, isFirstEver, isTodayFirst);
        }
    }

    @Override
    public void onTimer() {
        // Heartbeat: reports the visible page's time so far while it stays open; when no current
        // page exists, for example after a pause, the timer stops.
        boolean heartBeat = closePage(currentPageId, true);
        if (!heartBeat) {
            timer.stop();
        }
        flushUsage();
    }

    public void endSession() {
        timer.stop();

        flushUsage();
        reset();
    }

    void startSession(boolean activeStart) {
        // One launch report per session; reset clears this flag when the session ends.
        if (launchReported) return;

        // Keeps the first attempt's time even if that attempt is skipped, so a later delayed start
        // reports the original time.
        if (launchTime == 0L) {
            launchTime = System.currentTimeMillis();
        }

        // 无 READ_PHONE_STATE 权限时, 页面创建触发的启动不记录
        if (activeStart && !hasPhoneStatePermission()) {
            return;
        }

        launchReported = true;
        recorder.recordLaunch(launchTime, this);
    }

    private boolean hasPhoneStatePermission() {
        // Below API 23 permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first activity of a session triggers a start.
        if (activityCount == 0) {
            startSession(true);
        }

        activityCount++;
        GismLog.log("onActivityCreated: " + activityCount);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();

        currentPageId = activity.hashCode();
        // SparseArray.append replaces an existing entry with the same key, so resuming the same
        // activity again restarts its record.
        pages.append(currentPageId, new PageRecord(activity.getClass().getName(), 0, now, now));

        // The first tick comes intervalMs after the first resume; later resumes leave a running
        // timer alone.
        if (!timer.running) {
            GismLog.logWithTag("TimerHandler", "start");
            timer.running = true;
            timer.sendEmptyMessageDelayed(TimerHandler.EVENT_TIMER, timer.intervalMs);
        }
        GismLog.log("onActivityResumed: " + pages.size());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        closePage(activity.hashCode(), false);
        GismLog.log("onActivityPaused: " + pages.size());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            endSession();
        }
        GismLog.log("onActivityDestroyed: " + activityCount);
    }

    /**
     * startTime is when the page was first resumed, resumeTime is when the interval now being
     * measured began, and openCount counts heartbeat reopens.
     */
    final class PageRecord {
        String name;
        int openCount;
        long startTime;
        long resumeTime;

        public PageRecord(String name, int openCount, long startTime, long resumeTime) {
            this.name = name;
            this.openCount = openCount;
            this.startTime = startTime;
            this.resumeTime = resumeTime;
        }
    }

}
