/*
 * A Runnable that calls ForegroundDetector.startSession(false) when run, so a session start can be
 * deferred by posting it to a handler.
 */
package com.elsavia.service.detect;

/**
 * 延时触发检测器的启动事件记录
 */
public final class DelayedSessionStart implements Runnable {
    final ForegroundDetector detector;

    public DelayedSessionStart(ForegroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        detector.startSession(false);
    }
}
