/*
 * A Handler that delivers a repeating tick to its TimerCallback every intervalMs while running is
 * true, rescheduling after each tick. The owner starts it by setting running and sending the first
 * EVENT_TIMER message; stop clears the flag and removes pending ticks.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tool.GismLog;

/**
 * 用于统计 Session 的心跳时钟
 */
public final class TimerHandler extends Handler {

    static final int EVENT_TIMER = 1;

    public interface TimerCallback {
        void onTimer();
    }

    private TimerCallback callback;
    volatile boolean running;
    long intervalMs;

    public TimerHandler(Looper looper, TimerCallback callback) {
        super(looper);
        this.running = false;
        this.callback = callback;
        // 600000 ms, that is ten minutes between ticks.
        this.intervalMs = 60 * 1000 * 10 ;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case EVENT_TIMER: {
                // A tick already queued when stop ran is ignored here.
                if (!running) {
                    return;
                }
                GismLog.logWithTag("TimerHandler", "onTime");

                if (callback != null) {
                    callback.onTimer();
                }

                // Checked again after the callback, because onTimer may call stop; in that case no
                // further tick is scheduled.
                if (running) {
                    sendEmptyMessageDelayed(EVENT_TIMER, intervalMs);
                }
                break;
            }
        }
    }

    public void stop() {
        if (!running) {
            return;
        }
        GismLog.logWithTag("TimerHandler", "stop");
        running = false;
        removeMessages(EVENT_TIMER);
    }
}
