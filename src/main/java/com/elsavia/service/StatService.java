/*
 * Central entry point of the SDK: a lazily created singleton that must be set up with init before
 * events are accepted. init validates the config, builds a ForegroundDetector that watches
 * activity lifecycles and reports back through the LaunchListener methods, and an EventStore that
 * receives events. onEvent flattens an event into a string map of category, action, timestamp and
 * the event's own values, then hands it to the sink. Launch and page-usage reports from the
 * detector become events routed through onEvent. The exit and background hooks drive the
 * detector's session state.
 */
package com.elsavia.service;

import android.content.Context;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.event.IGismEvent;
import com.elsavia.service.detect.DelayedSessionStart;
import com.elsavia.service.detect.ForegroundDetector;
import com.elsavia.service.detect.LaunchListener;
import com.elsavia.service.security.SecurityProvider;
import com.elsavia.stat.EventSink;
import com.elsavia.stat.EventStore;
import com.elsavia.tagent.Config;
import com.elsavia.tool.DeviceInfo;
import com.elsavia.tool.EnvChecker;
import com.elsavia.tool.GismLog;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK核心代理入口
 */
public class StatService implements GismApi, LaunchListener {
    /**
     * Static and volatile so unsynchronized methods such as onEvent see the flag written at the
     * end of the synchronized init.
     */
    private static volatile boolean initialized;

    private Context appContext;
    private EventSink eventSink;
    private ForegroundDetector detector;

    private static volatile StatService instance;
    public static StatService getInstance() {
        // Double-checked locking; the volatile instance field lets other threads see a fully built
        // object.
        if (null == instance) {
            synchronized (StatService.class) {
                if (null == instance) {
                    instance = new StatService();
                }
            }
        }
        return instance;
    }

    private StatService(){
    }

    @Override
    public final synchronized void init(GismConfig config) {
        if (initialized) {
            GismLog.log("init sdk fail: already init");
            return;
        }

        if (null == config) {
            GismLog.log("init sdk fail: config is null") ;
            throw new IllegalArgumentException("SDK config is null");
        }

        if (!config.checkParams()) {
            GismLog.log("init sdk fail: config check fail");
            throw new IllegalArgumentException("SDK config check fail");
        }

        if (!EnvChecker.checkEnvironment()) {
            GismLog.log("");
            throw new RuntimeException("");
        }

        GismLog.log("init sdk success") ;

        // Keeps the application context rather than an activity, so no screen is retained.
        appContext = config.getApplication().getApplicationContext();

        detector = new ForegroundDetector(config.getApplication());
        // The detector registers for lifecycle callbacks in its constructor; until this
        // assignment, its launch and page reports are dropped because it checks listener for null.
        detector.listener = this;

        eventSink = new EventStore(appContext, new SecurityProvider());

        eventSink.setAppInfo(
                config.getAppID(),
                config.getAppName(),
                config.getAppChannel(),
                config.getUserID()
        );

        // Set last, so if any earlier step throws the service stays uninitialized and init can be
        // retried.
        initialized = true;
    }

    @Override
    public final void onEvent(long timeStamp, IGismEvent event) {
        // Unlike the lifecycle hooks, this throws when not initialized; onAppLaunch and
        // onPageRecord also pass through here.
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call onEvent()");
        }

        if (event == null) {
            GismLog.log("call onEvent() fail : event is null") ;
            return;
        }

        if (!event.checkParams()) {
            GismLog.log("call onEvent() fail : event ( type " + event.getType() + " ) check params fail") ;
            return;
        }

        // Event values are added after the three fixed keys, so a value named ev_ct, ev_ac or
        // ev_tm replaces the fixed entry.
        Map<String, String> eventMap = new HashMap<>();

        eventMap.put("ev_ct", event.getCategory());
        eventMap.put("ev_ac",     event.getAction());
        eventMap.put("ev_tm", String.valueOf(timeStamp));
        Map<String, String> eventValues = event.getValues();
        if(eventValues != null && !eventValues.isEmpty()){
            eventMap.putAll(eventValues);
        }

        eventSink.record(eventMap);
        GismLog.log("call onEvent() success : " + eventMap.toString()) ;
    }

    @Override
    public final void onAppExit() {
        if (!initialized) {
            return;
        }

        GismLog.log("onExitApp: " + detector.activityCount);
        // Closes the visible page without reopening it; endSession then reports the accumulated
        // usage and resets the detector.
        detector.closePage(detector.currentPageId, false);
        detector.endSession();
    }

    @Override
    public final void onAppBackground() {
        if (!initialized) {
            return;
        }

        // Runs startSession(false) one second later on the main looper; false skips the permission
        // check, so a launch not yet reported this session gets recorded.
        detector.timer.postDelayed(new DelayedSessionStart(detector), 1000L);
    }

    @Override
    public final String getOaidSync() {
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call getOaidSync()");
        }

        return DeviceInfo.getOaid(appContext);
    }

    @Override
    public final void onAppLaunch(long ts, boolean isFirstEver, boolean isTodayFirst) {
        GismLog.log("App launch: isTodayFirst = " + isTodayFirst + " , launchTimeStamp = " + ts);
        // Only the first launch of a day produces an event: "active" when no launch was ever
        // saved, otherwise "openpage".
        if (!isTodayFirst) return;

        IGismEvent launchEvent = GismEventBuilder.onOpenGismEvent()
                .openType(isFirstEver ? "active" : "openpage")
                .build();
        onEvent(ts, launchEvent);
    }

    @Override
    public final void onPageRecord(long duration, long ts, String detail) {
        GismLog.log("onPageRecord: usedTime = " + duration + " , launchTimeStamp = " + ts + " , detailInfo = " + detail);

        IGismEvent useEvent = GismEventBuilder.onUseGismEvent()
                .usedTime(duration)
                .usedDetail(detail)
                .build();
        // ts is the session's launch time, so usage events are stamped with when the session
        // began, not when they were flushed.
        onEvent(ts, useEvent);
    }

    /**
     * 启动 TAgent
     */
    public static void startAgent() {
        Config.start();
    }

}
