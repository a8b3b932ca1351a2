/*
 * Returns the absolute path of the primary external storage directory.
 */
package com.elsavia.util;

import android.os.Environment;

/**
 * 存储目录
 */
public final class StorageUtil {

    /**
     * 外部存储根目录: 卸载重装后记录仍在
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
