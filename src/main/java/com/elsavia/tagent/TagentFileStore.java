/*
 * Stores encrypted event batches as files named after their creation time in the directory given
 * by Codec.getSaveDir, and reads them back for upload. saveToFile writes one new file per call.
 * loadPendingUploads scans the directory, deletes files older than expireSeconds, decrypts the
 * rest into pendingContents and remembers their File objects in savedFiles. As an upload listener,
 * onSuccess deletes the remembered files, while onFailure only forgets them, so they stay on disk
 * for the next scan. Both callbacks act on the list filled by the latest scan, so a scan has to
 * come before the upload whose result they handle.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tool.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TagentFile 暂存
 *
 */
public final class TagentFileStore implements Uploader.UploadListener {

    /**
     * Files whose content went into pendingContents during the last scan. They are deleted on
     * upload success, and on failure the list is only emptied. Copy-on-write lists can be iterated
     * while another thread changes them.
     */
    private List<File> savedFiles;
    private Context context;
    Encryptor encryptor;
    /**
     * Seconds: 259200 = 3 × 24 × 3600. TagentManager overwrites this from the loaded config.
     */
    long expireSeconds = 259200L; //缓存过期时间3天
    /**
     * The method returns this same list object, so a caller's reference is emptied and refilled by
     * the next scan.
     */
    private List<String> pendingContents;//上传内容list
    UploadCallback listener;

    public TagentFileStore(Context aContext, Encryptor encryptor) {
        context = aContext;
        savedFiles = new CopyOnWriteArrayList<File>();
        pendingContents = new CopyOnWriteArrayList<String>();
        this.encryptor = encryptor;
    }

    /**
     * 从TagentFile中取出上传内容
     * return - 上传内容list，保存目录为空时返回 null
     */
    public final List<String> loadPendingUploads() {
        // 读取指定目录下的上传日志
        String dir = Codec.getSaveDir(context);
        if (TextUtils.isEmpty(dir)) {
            LogUtils.log("TagentModel", "save dir empty");
            return null;
        }
        List<File> outOfDateFileList = new ArrayList<File>();//过期文件list
        // Both lists are reset on every scan, so only files found by this scan can be deleted by a
        // later onSuccess.
        pendingContents.clear();
        savedFiles.clear();
        File directory = new File(dir);
        File[] files = directory.listFiles();

        // listFiles returns null when the path is not a readable directory. In that case the
        // method returns the emptied list, not null.
        if (directory.exists() && files != null) {
            //文件时间与此时时间比
            long currentTimeStamp = System.currentTimeMillis() / 1000;
            for (File file : files) {
                // A name such as "1700000000123.ta" yields 1700000000 seconds. A name that is not
                // numeric yields -2, and the file is skipped and left in place.
                long timestamp = parseTimestamp(file.getName());
                if (timestamp == -2) {
                    continue;
                }

                long interval = currentTimeStamp - timestamp; // 单位 s
                LogUtils.log("TagentModel", "stat time interval "+(interval / 3600)+"h，stat time "+Codec.formatTime(timestamp * 1000L));
                // The comparison is strict: with 259200, a file written 259201 s ago is expired,
                // while one exactly 259200 s old is still uploaded.
                if (interval > expireSeconds) {
                    LogUtils.log("TagentModel", "out of date " + file.getName());
                    outOfDateFileList.add(file);//过期缓存
                } else {
                    LogUtils.log("TagentModel", "begin upload " + file.getName());
                    byte[] data = readFile(file);// 读取文件信息
                    // Decodes with the platform default charset, which matches the plain getBytes
                    // used when the manager writes the file.
                    String content = new String(data);
                    content = encryptor.decrypt(content); // 解密文件内容
                    LogUtils.log("TagentModel", "decrypted upload content: ".concat(String.valueOf(content)));
                    // A file that decrypts to empty is neither queued nor deleted. It is retried
                    // on each scan until it expires.
                    if (!TextUtils.isEmpty(content)) {
                        pendingContents.add(content);
                        savedFiles.add(file);//未过期文件list
                    } else {
                        LogUtils.log("TagentModel", "get data from " + file.getName() + " fail!!!");
                    }

                }
            }

            // Expired files are deleted only after the loop, and never read.
            if (!outOfDateFileList.isEmpty()) {
                for (File file : outOfDateFileList) {
                    file.delete();
                }
            }
        }
        return pendingContents;
    }

    /**
     * Sizes the buffer from file.length() at call time. If the first buffered read returns fewer
     * bytes, it reads the rest straight from fis into readtemp and copies it to the matching
     * offset. If an exception occurs, the buffer is returned as far as it was filled.
     */
    private static byte[] readFile(File file) {
        int len = (int) file.length();
        byte[] buf = new byte[len];
        byte[] readtemp = new byte[len];
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            int readlen = bis.read(buf, 0, len);
            if (readlen < len) {
                // Example: len 10, first read 6, so offset is 4. Up to 4 bytes are read into
                // readtemp and copied to buf starting at index 6.
                int offset = len - readlen;
                while (offset > 0) {
                    int read = fis.read(readtemp, 0, offset);
                    System.arraycopy(readtemp, 0, buf, len - offset, read);
                    offset -= read;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bis.close();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * Names the file after the current millisecond. On a clash it adds a random 0–999 ms so the
     * name still parses as a timestamp, for example 1700000000123 + 45 gives "1700000000168.ta".
     * Returns null if that name is also taken or creation fails.
     */
    private static File createDataFile(String dir) {
        long timeMillis = System.currentTimeMillis();
        File file = new File(dir, String.valueOf(timeMillis) + ".ta");
        if (file.exists()) { //文件已存在 则使用随机数重命名
            if (Config.debug) Log.e(TAG, "file already exist!!!");
            int rand = new Random().nextInt(1000);
            file = new File(dir, String.valueOf(timeMillis + rand) + ".ta");
        }

        if (file.exists()) {
            if (Config.debug) Log.e(TAG, "amazing, tagent file still already exist!!!");
            return null;
        }
        try {
            if (!file.createNewFile()) { //创建缓存文件
                if (Config.debug) Log.e(TAG, "create file fail!!!");
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
    
    private static final String TAG = "TagentModel";

    /**
     * 缓存存储到TagentFile
     * aData - 缓存数据
     */
    final boolean saveToFile(byte[] aData) {
        // When there is no directory, returns false without creating anything.
        String dir = Codec.getSaveDir(context); //获取发送文件路径
        if (TextUtils.isEmpty(dir)) {
            Log.e(TAG, "save dir is empty!!!");
            return false;
        }

        File file = createDataFile(dir);
        if (file == null) return false;

        if (Config.debug) Log.d(TAG, "save to file " + file.getName());

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // Ends true only if the write finished and both closes succeeded. A failing close resets
        // it to false.
        boolean isSave = false;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(aData);
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream flushes its bytes into fos before fos is closed.
                bos.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                isSave = false;
            }
        }
        return isSave;
    }

    @Override
    public void onSuccess(int size) {
        if (Config.debug) Log.d(TAG, "onUploadSuccess");
        // Deletes exactly the files from the last scan. The uploaded size is not used here.
        if (savedFiles != null && !savedFiles.isEmpty()) {
            for (File file : savedFiles) {
                if (file != null) {
                    file.delete();
                }
            }
        }

        if (savedFiles != null) savedFiles.clear();
    }

    @Override
    public void onFailure() {
        if (Config.debug) Log.d(TAG, "onUploadFail");
        // The files stay on disk, so the next scan picks them up again unless they have expired by
        // then.
        savedFiles.clear();
    }

    /**
     * 解析缓存文件名获取时间
     *
     * @return 文件时间（单位 : 秒）|err -2
     */
    private static long parseTimestamp(String filename) {
        try {
            String[] split = filename.split("\\.");
            // A name made only of dots splits into an empty array and also gives -2. Otherwise the
            // part before the first dot is read as milliseconds and divided by 1000.
            if (split != null && split.length != 0) {
                return Long.parseLong(split[0]) / 1000;
            }
            if (Config.debug) Log.e(TAG, filename + " name invalid");
            return -2;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -2;
        }
    }

    /**
     * Empty type. TagentManager implements it and is assigned to listener.
     */
    public interface UploadCallback {

    }
}
