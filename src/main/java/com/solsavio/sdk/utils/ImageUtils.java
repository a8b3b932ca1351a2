package com.solsavio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与保存
 */
public class ImageUtils {

    /**
     * 下载图片(如支付二维码). 在子线程下载, 调用线程(可为主线程)等待结果, 失败返回 null
     */
    public static Bitmap sendImage(final String picUrl) {
        final Bitmap[] result = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(picUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    result[0] = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.e("sendImage:" + e);
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveImageToSdCard(Context context, Bitmap bitmap) {
        String title = "solsavio_" + System.currentTimeMillis();
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        return url != null;
    }
}
