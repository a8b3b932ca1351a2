/*
 * Gzip-compresses a byte array in memory. Null or empty input comes back unchanged, and null is
 * returned when compression throws.
 */
package com.baidu.mobads.action.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 *
 */
public class GzipUtil {
    public static byte[] gzip(byte[] b) {
        if (b == null || b.length == 0) {
            return b;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(b);
            // finish writes the gzip trailer into out before toByteArray reads it; without it the
            // returned bytes would be incomplete.
            gzip.finish();
            return out.toByteArray();
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                out.close();
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        }
        return null;
    }
}
