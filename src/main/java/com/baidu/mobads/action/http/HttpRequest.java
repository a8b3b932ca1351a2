/*
 * Sends each prepared POST on one shared background thread, so requests from all instances run one
 * after another in submission order. execute queues the work; post opens a connection to the
 * resolved address, writes the body as JSON, treats any status outside 200-299 as an IOException
 * and reads the reply as UTF-8 text. The callback runs on that worker thread: any Throwable from
 * post goes to onFailure, otherwise onResponse receives the body.
 */
package com.baidu.mobads.action.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mobads.action.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程按顺序发送JSON POST请求
 */
public class HttpRequest {

    /**
     * One thread for the whole class, so a slow request delays every request queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final HttpRequests request;

    public HttpRequest(HttpRequests request) {
        this.request = request;
    }

    public void execute(final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post();
                } catch (Throwable e) {
                    callback.onFailure(e);
                    // Returning here means a failed request never also reaches onResponse.
                    return;
                }
                callback.onResponse(new HttpResponse(body));
            }
        });
    }

    /**
     * manifest的meta-data BAIDU_ACTION_HOST（如http://127.0.0.1:18081）设置时替换地址的协议和主机，用于本地测试；默认不变
     */
    private static String resolve(String url) {
        String host = null;
        try {
            Context context = AppConfig.getInstance().getContext();
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            host = meta == null ? null : meta.getString("BAIDU_ACTION_HOST");
        } catch (Exception e) {
            // 读不到则用原地址
        }
        return TextUtils.isEmpty(host) ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    private String post() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(request.url)).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(request.body);
            // The body is complete once the stream is closed; getResponseCode then waits for the
            // server's reply.
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The reply is buffered in 1 KB reads and decoded only at the end, so a multibyte
            // character split across two reads still decodes correctly.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the non-2xx exception thrown above.
            conn.disconnect();
        }
    }
}
