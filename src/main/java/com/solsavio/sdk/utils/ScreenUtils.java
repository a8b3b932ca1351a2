/*
 * Converts dp to pixels, reports the full physical display size, and renders a dialog window into
 * a bitmap. Width, height and the "WxH" string all come from getRealMetrics, which asks the
 * default display for its real metrics, so system bars are counted. snapShotDialog reuses those
 * screen sizes as the upper bound when the dialog has not been laid out yet.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕尺寸与截图
 */
public class ScreenUtils {

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: at density 2.75,
     * 10dp gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(像素, 含状态栏和导航栏)
     */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 分辨率 "宽x高"
     */
    public static String getScreenResolution(Context context) {
        return getScreenWidth(context) + "x" + getScreenHeight(context);
    }

    /**
     * A new DisplayMetrics is filled on every call, so each size query asks the window service
     * again.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * 截取对话框窗口的画面
     */
    public static Bitmap snapShotDialog(Activity activity, Dialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // A dialog that has not been laid out reports zero size, and createBitmap rejects a zero
        // width or height. AT_MOST lets the content pick its own size up to the full screen, and
        // layout then assigns that size so getWidth and getHeight below are non-zero.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // 窗口还未布局: 按屏幕大小先测量布局
            view.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(activity), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getScreenHeight(activity), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // ARGB_8888 costs four bytes per pixel, so a 1080x600 dialog needs about 2.6 MB; the
        // caller owns the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
