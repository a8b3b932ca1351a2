/*
 * Runs the APK update download as an Android Service. Each start reads the url, storage path,
 * name, size and notifyId extras and cancels any earlier download under the same notifyId. It then
 * posts a message to a main-looper handler, which starts a GrVersionUpdateAct and records the id
 * it returns in the shared static downloadIds map. stop() lets other code end the service for a
 * given startId under a common lock.
 */
package com.solsavio.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.update.GrCheckEnvironment;
import com.solsavio.sdk.update.GrVersionUpdateAct;
import com.solsavio.sdk.utils.LogUtil;

import java.util.HashMap;

public class GrVersionUpdateService extends Service {

    private WeakHandler mHandler;

    static final Object stopLock = new Object();

    /**
     * Maps notifyId to the id returned by GrVersionUpdateAct.init. It is static, so it outlives
     * individual service instances. An absent entry or an entry of 0 means there is nothing to
     * cancel.
     */
    public static HashMap<Integer, Integer> downloadIds = new HashMap<Integer, Integer>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, final int startId) {
        super.onStart(intent, startId);
        try {
            final String url = intent.getStringExtra("url");
            final String sdCardPath = intent.getStringExtra("sdCardPath"); // apk存放路径
            final String name = intent.getStringExtra("name");
            final int size = intent.getIntExtra("size", 0);
            // Falls back to -1 when the extra is missing, so such starts share one slot in
            // downloadIds.
            final int notifyId = intent.getIntExtra("notifyId", -1);
            // Runs before the new download starts, so a repeated request for the same notification
            // closes the earlier connection first.
            cancelPreDown(this, notifyId);
            // 更新下载
            startUpdate(url, sdCardPath, name, size, notifyId, startId, this);
        } catch (Exception e) {
            // Any failure reading extras or starting the download stops the service.
            e.printStackTrace();
            this.stopSelf();
        }
    }

    /**
     * 防止开始多次下载,取消连接
     */
    private void cancelPreDown(Context context, int notifyId) {
        LogUtil.i(String.valueOf(notifyId));
        if (downloadIds != null && !downloadIds.isEmpty() && downloadIds.get(notifyId) != null && downloadIds.get(notifyId) != 0) {
            GrCheckEnvironment.getInstance().clearUrlConnection(downloadIds.get(notifyId), null);
        }
    }

    /**
     * 开始下载.
     */
    private void startUpdate(final String url, final String sdCardPath, final String name, final int size, final int notifyId, final int startId, final Context context) {
        initHandler(url, sdCardPath, name, size, notifyId, startId, context);
        Message msg = new Message();
        // An empty message just triggers the callback. The download setup therefore runs on the
        // main thread, after onStart returns.
        mHandler.sendMessage(msg);

    }

    private void initHandler(final String url, final String sdCardPath, final String name, final int size, final int notifyId, final int startId, final Context context) {
        mHandler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                GrVersionUpdateAct updateAct = new GrVersionUpdateAct();
                int id = updateAct.init(url, sdCardPath, name, size, notifyId, startId, GrVersionUpdateService.this);
                // Overwrites the previous id, so only the latest download per notifyId can be
                // cancelled.
                downloadIds.put(notifyId, id);
                return false;
            }
        });
    }

    /**
     * stopSelfResult stops the service only if startId is the most recent start. Otherwise a newer
     * download keeps it alive.
     */
    public static void stop(Service service, int startId) {
        synchronized (stopLock) {
            try {
                service.stopSelfResult(startId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
