/*
 * Shrinks an image file by decoding it twice. The first decode reads only the bounds, to pick a
 * power-of-two sample size. The second decodes the downsampled pixels. The result is written to
 * the destination path in a format chosen by the path's suffix.
 */
package com.solsavio.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    // 压缩后图片最长边
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片: 缩小到最长边不超过 1280, 按目标文件后缀存为 png 或 jpg(质量 80)
     */
    public static File compressFile(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side, divided with integer division, fits
        // MAX_SIDE. For 4000x3000: 4000, then 2000, then 1000, so the sample size is 4 and the
        // result is about 1000x750. An unreadable file leaves the bounds at -1, so the loop ends
        // at once.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Reached when the file is missing or isn't a decodable image. The destination file hasn't
        // been created yet at that point.
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        File dest = new File(destPath);
        // Only a .png suffix, in any letter case, picks PNG. Any other name, .jpg or .webp for
        // example, gets JPEG. PNG ignores the quality value of 80.
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(dest);
        try {
            bitmap.compress(format, 80, out);
        } finally {
            // The stream is closed and the bitmap recycled even when compress throws.
            out.close();
            bitmap.recycle();
        }
        return dest;
    }
}
