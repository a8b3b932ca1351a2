/*
 * Holds at most one ProgressDialog in a static field. Each show call first dismisses and drops the
 * previous dialog, then builds a new one that can't be cancelled by back or by an outside touch.
 * hideProgressDialog may run when nothing is showing, and then it only clears the field.
 */
package com.solsavio.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载进度框(同一时间只显示一个)
 */
public class DialogHelper {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        show(msg);
    }

    public static void showProgressDialog(Context context, int theme, String msg) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context, theme);
        show(msg);
    }

    /**
     * Expects the caller to have just assigned progressDialog. Both show methods do so right
     * before calling it.
     */
    private static void show(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog wasn't showing, so the next show always starts from a new
        // instance.
        progressDialog = null;
    }
}
