/*
 * Holds one process-wide executor for background tasks, sized from the processor count when the
 * class first loads.
 */
package com.solsavio.sdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池
 */
public class SolsaVioThreadManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * On a 4-core device this gives 5 core threads and a maximum of 9; extra tasks wait in the
     * unbounded queue, and threads above the core count end after 30 idle seconds.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CPU_COUNT + 1,
            CPU_COUNT * 2 + 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
}
