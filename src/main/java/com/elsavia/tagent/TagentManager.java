/*
 * Collects counted analytics events on one background thread, flushes them into encrypted files
 * through TagentFileStore, and uploads stored files through Uploader. onConfigLoaded must run
 * first: until then onEvent and dispatchAction do nothing, and it supplies cacheLimit,
 * uploadInterval, the upload host and the file expiry. Every event and action is posted to handler
 * and runs serially on workerThread, and changes to the cache also lock on TagentManager.class.
 * Each event either triggers a flush followed by an upload once the cache reaches cacheLimit, or
 * reschedules a delayed flush. An upload sends every unexpired file, including files from earlier
 * sessions.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorReporter;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtils;
import com.elsavia.tool.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TagentManager implements TagentListener, TagentFileStore.UploadCallback, Uploader.Callback, Uploader.UploadListener {
    private static final String TAG = "TagentManager";

    /**
     * Set once. Events before it are dropped, and any later config call is ignored.
     */
    private boolean configured = false;

    private Context context;
    private HandlerThread workerThread;
    /**
     * Bound to workerThread's looper, so posted tasks run one at a time in post order.
     */
    Handler handler;
    EventCache cache;
    private Uploader uploader;
    private TagentFileStore fileStore;

    private static final int ACTION_FLUSH = 1;
    static final int ACTION_UPLOAD = 2;

    /**
     * Read from preferences with default true. It turns false permanently after the first upload
     * check.
     */
    private volatile boolean checkPending = true; //首次上传时是否需要检测延迟
    /**
     * Passed to postDelayed, so it is a delay in milliseconds.
     */
    long uploadInterval; //缓存上传间隔
    /**
     * Compared with cache.count() after each event. Reaching it forces a flush and an upload.
     */
    int cacheLimit;//缓存上传阈值

    /**
     * 将缓存写入文件
     */
    Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchAction(ACTION_FLUSH);
        }
    };

    public TagentManager(Context aContext, Encryptor encryptor) {
        context = aContext;

        workerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

        cache = new EventCache();

        fileStore = new TagentFileStore(aContext, encryptor);
        uploader = new Uploader(encryptor);

        uploader.addListener(this); //通知 tagent 上传结果
        // Registered so the file store deletes or keeps its scanned files according to the upload
        // result.
        uploader.addListener(fileStore); //通知 fileStore 上传结果
        fileStore.listener = this;

        uploader.callback = this;

        // The default true applies until checkPendingUpload stores false under the same key.
        checkPending = Prefs.get(context).getBoolean("cf79c465b621", true); //获取当前sdk是否是首次拉起上传数据
    }

    /**
     * 配置就绪之前的事件会丢弃
     */
    @Override
    public void onConfigLoaded(Context context, ConfigData configData) {
        if (handler == null || configured) return;
        if (Config.debug) Log.d(TAG, configData.toString());

        // The file store reads this value as seconds.
        fileStore.expireSeconds = configData.expireTime; //设置缓存保留时间
        uploader.host = configData.host; //设置上传主机
        uploader.context = context;
        // init supplies the context that context-based params need, before the config values are
        // stored.
        TagentParams.init(context);
        TagentParams.setAppId(configData.appId); //设置应用id
        TagentParams.setAppName(configData.appName);//设置应用名称
        TagentParams.setAppChannel(configData.appChannel);//设置应用渠道
        TagentParams.setUserId(configData.userId);//设置用户id
        TagentParams.setSdkVersion(configData.sdkVersion);//设置sdk版本
        cacheLimit = configData.cacheLimit; //阈值
        uploadInterval = configData.uploadInterval; //时间间隔
        if (Config.debug) MonitorStats.init(context);

        configured = true;
    }

    /**
     * 事件上报主入口
     */
    @Override
    public void onEvent(String appEvent, final HashMap<String, String> params) {
        if (handler == null || !configured) return;
        // EventTask may add ev_ct into this same params map, so the caller's map is modified on
        // the worker thread.
        handler.post(new EventTask(this, params, appEvent));
    }

    /**
     * 执行缓存写入文件或上传动作
     */
    public void dispatchAction(int action) {
        if (handler == null || !configured) return;
        // Posted rather than run inline, so a flush queued before an upload finishes first, and
        // the upload reads the file the flush wrote.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean saveResult = false;
                switch (action) {
                    case ACTION_FLUSH:
                        if (Config.debug) Log.d(TAG, "action flush");
                        synchronized (TagentManager.class) {
                            HashMap<String, Integer> events = cache.getEvents();
                            if (events.isEmpty()) {
                                LogUtils.log("TagentModel", "begin save to file but cache empty, quit");
                            } else {
                                String statTime = Codec.currentTimeString();
                                StringBuilder builder = new StringBuilder();
                                // Each key already holds sorted "k=v`" pairs. For example, key
                                // "ev_ct=click`" with count 3 becomes
                                // "ev_ct=click`ev_vl=3`stm=<time>`" plus a newline, and every line
                                // in a batch shares one stat time.
                                for (String key : events.keySet()) {
                                    builder.append(key);
                                    builder.append("ev_vl=");
                                    builder.append(events.get(key));
                                    builder.append("`stm=");
                                    builder.append(statTime);
                                    builder.append("`\n");
                                }
                                if (Config.debug) Log.d("TagentModel", "save to file " + builder.toString());
                                String content = builder.toString();
                                String encrypted = fileStore.encryptor.encrypt(content);
                                LogUtils.log("TagentModel", "encrypted upload content: ".concat(String.valueOf(encrypted)));
                                // An empty encryption result saves nothing, and the events stay
                                // cached for the next flush.
                                if (!TextUtils.isEmpty(encrypted)) {
                                    saveResult = fileStore.saveToFile(encrypted.getBytes());
                                    LogUtils.log("TagentModel", "save file result : ".concat(String.valueOf(saveResult)));
                                    if (saveResult && Config.debug) MonitorReporter.logSavedEvents(events);
                                }
                            }
                            // The cache is cleared only after a successful write. After a failed
                            // flush, the counts remain and merge with later events.
                            if (saveResult) {
                                cache.events.clear();
                            } else {
                                if (Config.debug) Log.e(TAG, "save to file fail!!!");
                            }
                        }
                        break;
                    case ACTION_UPLOAD:
                        if (Config.debug) Log.d(TAG, "action upload");
                        synchronized (TagentManager.class) {
                            Codec.refresh(uploader.context);
                            // break leaves the switch, which also releases the lock without
                            // touching running.
                            if (uploader.running) {
                                if (Config.debug) Log.d(TAG, "limit by time or uploading now");
                                break;
                            }

                            uploader.running = true;// 标记正在上传
                            // The first check can sleep 2 s on the worker thread, and queued
                            // events wait during that time.
                            if (checkPendingUpload(TagentManager.this)) {// 首次上传需延迟
                                LogUtils.log(TAG, "upload checking...");
                                try {
                                    Thread.sleep(2000);
                                } catch (Throwable ignored) {
                                }
                            }

                            // Returns null when there is no save directory. Otherwise it returns
                            // the file store's own list, refilled by this scan.
                            List<String> pendingContents = fileStore.loadPendingUploads();
                            if (pendingContents == null || pendingContents.isEmpty()) {
                                if (Config.debug) Log.d(TAG, "upload list from file is empty");
                            } else {
                                if (Config.debug) MonitorReporter.logUploadList(pendingContents);
                                try {
                                    // Clears the cached network values so the payload reads the
                                    // current network state.
                                    TagentParams.reset();
                                    uploader.upload(uploader.buildPayload(pendingContents));
                                } catch (Throwable ignored) {
                                }
                            }
                            // Reset whether the upload returned normally or threw, because those
                            // throwables are swallowed above.
                            uploader.running = false;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(final int size) {
        // Builds a result map: rst=1 and the uploaded size, then in debug builds the monitor
        // counters.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rst", "1");
        params.put("size", String.valueOf(size));

        if (Config.debug) {
            int eventCount = MonitorStats.getEventCount();
            int saveCount = MonitorStats.getSaveCount();
            int getCount = MonitorStats.getGetCount();
            int cacheCount = cache.count();
            Log.d(TAG, "event count " + eventCount + " save count " + saveCount + " get count " + getCount + "cache count " + cacheCount);
            // The counters are added only when saves are at least gets. In all debug cases the
            // event counter is then set to the current cache count and the save and get counters
            // to 0.
            if (saveCount >= getCount) {
                params.put("ev_cnt", String.valueOf(eventCount));
                params.put("sv_cnt", String.valueOf(saveCount));
                params.put("get_cnt", String.valueOf(getCount));
                params.put("cch_cnt", String.valueOf(cacheCount));
                MonitorStats.appendLog("upl_suc.log", eventCount + "," + saveCount + "," + getCount + "," + cacheCount);
            }
            MonitorStats.writeCount("on_event.log", cacheCount);
            MonitorStats.writeCount("save_file.log", 0);
            MonitorStats.writeCount("get_file.log", 0);
        }
        params.put("ev_ct", "monitor");
        params.put("ev_ac", "upSuc");
    }

    /**
     * sdk 首次上传延迟状态检测：仅首次检测，且系统版本 >= Q 并获取oaid为空时需延迟
     *
     * @param manager 当前管理器
     * @return 本次上传是否需待延迟
     */
    private static boolean checkPendingUpload(TagentManager manager) {
        // Returns true at most once per install. The flag is cleared and persisted before the
        // version check, so even an outcome with no delay uses it up.
        if (!manager.checkPending) return false;

        manager.checkPending = false;
        Prefs.get(manager.context).edit().putBoolean("cf79c465b621", false).apply();

        // Build.VERSION_CODES.Q == 29
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
        // On Android 10 and above, the upload waits only when Codec returns no OAID yet.
        return TextUtils.isEmpty(Codec.getOaid(manager.context));
    }

    /**
     * 事件入缓存: 参数拼成 k=v` 行并计数, 达到阈值时写文件并上传, 否则延时写文件
     */
    static final class EventTask implements Runnable {
        /**
         * Holds the caller's params and event name until the worker thread runs the task.
         */
        private final TagentManager manager;
        private final HashMap<String, String> params;
        private final String appEvent;

        EventTask(TagentManager manager, HashMap<String, String> params, String appEvent) {
            this.manager = manager;
            this.params = params;
            this.appEvent = appEvent;
        }

        @Override
        public void run() {
            // Events without params are dropped and never counted.
            if (params == null || params.isEmpty()) return;
            // A caller-supplied ev_ct takes precedence over appEvent.
            if (!params.containsKey("ev_ct")) params.put("ev_ct", appEvent);

            StringBuilder line = new StringBuilder();
            // TreeMap sorts the keys, so the same params in any order give one key. For example
            // {b=2, a=1, ev_ct=x} gives "a=1`b=2`ev_ct=x`".
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                line.append(entry.getKey()).append('=').append(entry.getValue()).append('`');
            }
            String key = line.toString();
            LogUtils.log("TagentModel", "on event " + key);

            int count;
            synchronized (TagentManager.class) {
                Integer n = manager.cache.events.get(key);
                // Repeats of an identical event collapse into one key whose count grows.
                manager.cache.events.put(key, n == null ? 1 : n + 1);
                count = manager.cache.count();
            }
            if (Config.debug) MonitorStats.writeCount("on_event.log", MonitorStats.getEventCount() + 1);

            // Every event cancels the pending flush. Below the limit, the flush therefore happens
            // uploadInterval after the latest event. For example, with cacheLimit 50, the 49th
            // entry delays the flush, and the 50th flushes and uploads at once.
            manager.handler.removeCallbacks(manager.flushRunnable);
            if (count >= manager.cacheLimit) {
                manager.dispatchAction(ACTION_FLUSH);
                manager.dispatchAction(ACTION_UPLOAD);
            } else {
                manager.handler.postDelayed(manager.flushRunnable, manager.uploadInterval);
            }
        }
    }
}
