/*
 * Sends a JSON stats object to a domain as a fire-and-forget ping: one shared instance URL-encodes
 * the JSON and passes it with the domain to a background PingBackTask, ignoring the result and any
 * failure.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.PingBackListener;
import com.iqiyi.qilin.trans.cloud.PingBackTask;
import com.iqiyi.qilin.trans.cloud.RequestConfig;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class StatSender {

    private static volatile StatSender instance;
    public static StatSender getInstance() {
        // Double-checked creation; the volatile field lets other threads see the finished
        // instance.
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new StatSender();
                }
            }
        }
        return instance;
    }

    public synchronized void send(String domain, JSONObject stats) {
        // A null or empty domain sends nothing.
        if (!Validator.isNotEmpty(domain)) {
            return;
        }
        // The listener body is empty, so the ping's outcome is discarded.
        PingBackTask task = new PingBackTask(new PingBackListener() {
            @Override
            public void onPingBackResult(String result, Map<String, String> params) {
            }
        },new RequestConfig());
        // Any exception, including one from a null stats, ends the call without sending.
        try {
            String content = URLEncoder.encode(stats.toString(), "UTF-8");
            // THREAD_POOL_EXECUTOR lets pings run in parallel rather than queue on AsyncTask's
            // serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, domain, content);
        } catch (Exception e) {
            // do nothing
        }
    }
}
