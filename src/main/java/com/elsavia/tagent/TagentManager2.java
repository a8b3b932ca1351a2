package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 事件入缓存: 参数拼成 k=v` 行并计数, 达到阈值时写文件并上传, 否则延时写文件
 */
final class TagentManager2 implements Runnable {
    private static final int ACTION_FLUSH = 1;
    private static final int ACTION_UPLOAD = 2;

    private final TagentManager manager;
    private final HashMap<String, String> params;
    private final String appEvent;

    TagentManager2(TagentManager manager, HashMap<String, String> params, String appEvent) {
        this.manager = manager;
        this.params = params;
        this.appEvent = appEvent;
    }

    @Override
    public void run() {
        if (params == null || params.isEmpty()) return;
        if (!params.containsKey("ev_ct")) params.put("ev_ct", appEvent);

        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            line.append(entry.getKey()).append('=').append(entry.getValue()).append('`');
        }
        String key = line.toString();
        LogUtils.log("TagentModel", "on event " + key);

        int count;
        synchronized (TagentManager.class) {
            Integer n = manager.cache.events.get(key);
            manager.cache.events.put(key, n == null ? 1 : n + 1);
            count = manager.cache.count();
        }
        if (Config.debug) MonitorStats.writeCount("on_event.log", MonitorStats.getEventCount() + 1);

        manager.handler.removeCallbacks(manager.flushRunnable);
        if (count >= manager.cacheLimit) {
            manager.dispatchAction(ACTION_FLUSH);
            manager.dispatchAction(ACTION_UPLOAD);
        } else {
            manager.handler.postDelayed(manager.flushRunnable, manager.uploadInterval);
        }
    }
}
