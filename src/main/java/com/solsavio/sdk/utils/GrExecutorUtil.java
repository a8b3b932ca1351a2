/*
 * Lazily created singleton, locked on the class. newScheduledThreadPool builds a fresh executor on
 * every call. Nothing here keeps or shuts down the pools it hands out, so each caller owns the
 * pool it gets.
 */
package com.solsavio.sdk.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 定时任务线程池
 */
public class GrExecutorUtil {

    private static GrExecutorUtil instance;

    private GrExecutorUtil() {
    }

    public static synchronized GrExecutorUtil getInstance() {
        if (instance == null) {
            instance = new GrExecutorUtil();
        }
        return instance;
    }

    public ScheduledThreadPoolExecutor newScheduledThreadPool(int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }
}
