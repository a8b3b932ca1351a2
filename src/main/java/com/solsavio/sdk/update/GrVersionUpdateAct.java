/*
 * Downloads a new APK on a background thread, shows its progress in a notification, and on success
 * posts a finished notification and opens the system installer. init registers a download id with
 * GrCheckEnvironment, starts the thread and returns the id. download then fetches the file into a
 * temporary file and renames it, checking the registry at each step, so a cancelled download stops
 * touching files and the shared notification. Once download returns, the thread stops the service
 * for its startId.
 */
package com.solsavio.sdk.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.service.GrVersionUpdateService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 下载新版本apk: 通知栏显示进度, 下载完成后弹出安装
 */
public class GrVersionUpdateAct {

    private static final String CHANNEL_ID = "gr_version_update";

    /**
     * Both fields are set by init and used by every notification helper, so init must run before
     * any of them.
     */
    private Service service;
    private NotificationManager notificationManager;

    /**
     * 开始下载
     *
     * @param url        apk下载地址
     * @param sdCardPath apk存放目录
     * @param name       apk文件名
     * @param size       apk大小(字节), 服务器未返回长度时使用
     * @param notifyId   通知id
     * @param startId    服务的startId, 下载结束时停止服务
     * @return 下载编号, 用于GrCheckEnvironment.clearUrlConnection取消下载
     */
    public int init(final String url, final String sdCardPath, final String name, final int size,
                    final int notifyId, final int startId, final Service service) {
        this.service = service;
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is registered before the thread starts, so a cancel issued straight away is still
        // seen by download.
        final int id = GrCheckEnvironment.getInstance().addUrlConnection();
        LogUtil.i("download " + url + " -> " + sdCardPath + name + " id:" + id);
        ToastUtils.toastShow(service, GrR.string.gr_version_download_progress);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, url, sdCardPath, name, size, notifyId);
                // Runs once download returns, whatever the outcome: success, failure or cancel.
                GrVersionUpdateService.stop(service, startId);
            }
        }).start();
        return id;
    }

    private void download(int id, String url, String sdCardPath, String name, int size, int notifyId) {
        File dir = new File(sdCardPath);
        dir.mkdirs();
        File apk = new File(dir, name);
        // 先写临时文件, 完成后改名; 被取消的下载只删除自己的临时文件
        File temp = new File(dir, name + "." + id + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // If the id was cleared before the connection could be recorded, the download quits
            // here, and the finally block and the cancelled branch below still run.
            if (!GrCheckEnvironment.getInstance().setUrlConnection(id, connection)) {
                return;
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + code);
            }
            // getContentLength returns -1 when the server sends no length, so the size argument is
            // used instead. If that is also 0, total stays 0 and the progress bar is shown as
            // indeterminate.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : size;
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long loaded = 0;
            int lastPercent = -1;
            int len;
            showProgress(id, notifyId, name, 0, total, 0);
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                loaded += len;
                // The percent uses long arithmetic; for example, 5242880 of 20971520 bytes gives
                // 25. The notification is posted only when the percent changes, not for every 8 KB
                // buffer.
                int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    showProgress(id, notifyId, name, loaded, total, percent);
                }
            }
            // The stream is closed before the rename so all bytes are in the file, then set to
            // null so the finally block does not close it a second time.
            out.close();
            out = null;
            // A download cancelled during the read never replaces the apk; its temporary file is
            // deleted in finally because done stays false.
            if (GrCheckEnvironment.getInstance().isActive(id)) {
                apk.delete();
                done = temp.renameTo(apk);
            }
        } catch (Exception e) {
            LogUtil.e("download " + url + " fail:" + e);
        } finally {
            close(in);
            close(out);
            if (!done) {
                temp.delete();
            }
        }
        // 被新的下载取消时不再改动通知(新的下载使用同一个通知id)
        boolean cancelled = !GrCheckEnvironment.getInstance().isActive(id);
        // Passing this download's own connection disconnects it and removes the id, so finished
        // downloads do not stay in the registry.
        GrCheckEnvironment.getInstance().clearUrlConnection(id, connection);
        if (cancelled) {
            LogUtil.i("download cancelled id:" + id);
        } else if (done) {
            LogUtil.i("download finish " + apk.getPath());
            showFinish(notifyId, apk);
        } else {
            showFail(notifyId, name);
        }
    }

    private void showProgress(int id, int notifyId, String name, long loaded, long total, int percent) {
        // This is checked before every post, so a download cancelled in the middle of its read
        // stops updating the notification at once.
        if (!GrCheckEnvironment.getInstance().isActive(id)) {
            return;
        }
        String text = service.getString(GrR.string.gr_app_download_progress_1) + toMB(loaded)
                + service.getString(GrR.string.gr_app_download_progress_2) + toMB(total)
                + service.getString(GrR.string.gr_app_download_progress_3);
        // The progress bar is indeterminate while total is unknown. Ongoing keeps the notification
        // from being swiped away, and only-alert-once keeps repeated updates silent.
        Notification.Builder builder = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(service.getString(GrR.string.gr_version_update_loading, name))
                .setContentText(text)
                .setSubText(service.getString(GrR.string.gr_version_update_download_percent, percent))
                .setProgress(100, percent, total <= 0)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(notifyId, builder.build());
    }

    private void showFinish(int notifyId, File apk) {
        Intent intent = getInstallIntent(apk);
        Notification.Builder builder = newBuilder()
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(service.getString(GrR.string.gr_downapp_install_confirm_title))
                .setContentText(service.getString(GrR.string.gr_downapp_finish_instant))
                .setAutoCancel(true);
        if (intent != null) {
            // The notification id doubles as the request code. FLAG_UPDATE_CURRENT replaces the
            // extras of an earlier pending intent with the same code, and FLAG_IMMUTABLE supplies
            // the mutability flag that newer Android releases demand.
            builder.setContentIntent(PendingIntent.getActivity(service, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(notifyId, builder.build());
        ToastUtils.toastShow(service, GrR.string.gr_version_update_loaded);
        // 安装提示
        if (intent != null) {
            // Starting an activity from a service can fail, for example when background activity
            // starts are blocked. The failure is only logged, and tapping the notification can
            // still open the installer.
            try {
                service.startActivity(intent);
            } catch (Exception e) {
                LogUtil.e("install fail:" + e);
            }
        }
    }

    private void showFail(int notifyId, String name) {
        Notification.Builder builder = newBuilder()
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(name)
                .setContentText(service.getString(GrR.string.gr_version_download_progress_2))
                .setAutoCancel(true);
        notificationManager.notify(notifyId, builder.build());
    }

    private Intent getInstallIntent(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android N on, a file URI handed to another app throws, so a FileProvider
            // content URI with a read grant is used. The authority must match a provider declared
            // as the package name plus .fileprovider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(service, service.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the intent is started from a service rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            // A null result, for example when the apk lies outside the provider's configured
            // paths, makes showFinish post the notification with no tap action and skip the
            // install prompt.
            LogUtil.e("install intent fail:" + e);
            return null;
        }
    }

    private Notification.Builder newBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a duplicate, so this can run
            // for every notification; low importance keeps the notification silent.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(GrR.string.gr_update_tip), NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(service, CHANNEL_ID);
        }
        return new Notification.Builder(service);
    }

    private static String toMB(long bytes) {
        // Divides by 1048576; for example, 5242880 bytes give 5.00. Locale.US keeps the decimal
        // separator a dot.
        return String.format(Locale.US, "%.2f", bytes / 1048576f);
    }

    private static void close(java.io.Closeable closeable) {
        // Null is skipped, so the finally block can pass streams that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
