/*
 * Loads an image from a URL into an ImageView off the main thread, and saves a bitmap to the
 * system gallery. sendImage fetches and decodes the image on a new thread, then hands the result
 * to the view's message queue. saveImageToSdCard reports whether the media store accepted the
 * image.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与保存
 */
public class ImageUtils {

    /**
     * 下载图片(如支付二维码). 在子线程下载, 下载完成后在主线程设置到 imageView, 失败不设置
     */
    public static void sendImage(final String picUrl, final ImageView imageView) {
        // Android refuses network access on the main thread, so the fetch runs on its own thread,
        // and the bitmap is set through post, which runs on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(picUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("sendImage:" + e);
                }
            }
        });
        thread.start();
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveImageToSdCard(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each save a distinct title.
        String title = "solsavio_" + System.currentTimeMillis();
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        return url != null;
    }
}
