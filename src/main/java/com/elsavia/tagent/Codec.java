/*
 * Static helpers for the TAgent package: time formatting, a cached OAID plus the device UTDID, the
 * cache directory in internal storage, GZIP compression, MD5 checksums and the last-upload
 * timestamp in shared preferences.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tool.DeviceInfo;
import com.elsavia.tool.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * TAgent 工具: 时间, 设备标识, 目录, 压缩, 校验
 */
final class Codec {
    /**
     * Cached OAID. refresh always overwrites it, while getOaid reads the device only when the
     * cache is null or empty.
     */
    private static String oaid;

    static String currentTimeString() {
        return formatTime(System.currentTimeMillis());
    }

    static String formatTime(long ms) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        // Output uses the default time zone: four-digit year, month and day, then 24-hour time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /**
     * 上传前在工作线程重新读取 OAID (主线程取不到)
     */
    static void refresh(Context context) {
        if (context == null) return;
        oaid = DeviceInfo.getOaid(context);
    }

    static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            oaid = DeviceInfo.getOaid(context);
        }
        return oaid;
    }

    static String getUtdid(Context context) {
        return DeviceInfo.getUtdid(context);
    }

    /**
     * 缓存文件目录, 不存在时创建
     */
    static String getSaveDir(Context context) {
        File dir = new File(context.getFilesDir(), "tagent");
        // Returns null only when the directory is missing and cannot be created; an existing
        // directory is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the GZIP stream before toByteArray, so the trailer is written;
        // an exception while writing gives null.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * MD5 小写十六进制
     */
    static String checksum(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string rather than null.
            return "";
        }
    }

    /**
     * 记录最近一次上传成功的时间
     */
    static void markUploaded(Context context) {
        if (context == null) return;
        // apply writes asynchronously, so the timestamp may not be on disk yet when this returns.
        Prefs.get(context).edit().putLong("last_upload_time", System.currentTimeMillis()).apply();
    }
}
