/*
 * Whole-file UTF-8 text helpers that report failure through their return values instead of
 * exceptions.
 */
package com.elsavia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写
 */
public final class FileIoUtil {

    /**
     * 写入文本 (覆盖), 自动创建上级目录
     */
    public static boolean write(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, the open below throws and write
            // returns false.
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so content replaces it entirely.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取文本, 失败时返回 defaultValue
     */
    public static String read(String path, String defaultValue) {
        File file = new File(path);
        // Covers both a missing path and a path that is a directory.
        if (!file.isFile()) {
            return defaultValue;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until end of stream, then decodes the whole buffer at
            // once, so a multi-byte character split across chunks still decodes correctly.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
