/*
 * Abstract base for dialogs that cover the whole screen, where subclasses supply the content view
 * and fill it. onCreate sets the window flags first, then builds the view through bindLayout,
 * installs it, and calls initView and then updata once. Later show calls refresh the same view
 * through updata again. dismiss also removes the dialog's class from GrGUIConcrete's observers.
 * Taps outside the window are reported to onTouchOutside only after setOnOutSideListener has been
 * called.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.interfaces.GrDialogOutsideListener;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

/**
 * 全屏Dialog
 */
public abstract class GrFullScreenDialog extends Dialog implements GrDialogOutsideListener, View.OnClickListener {
    private Activity activity;
    /**
     * Stays true until the window attach callback runs, and show uses it to decide whether the
     * view needs a refresh.
     */
    private boolean isInit = true;
    /**
     * The view returned by bindLayout, kept so that show can pass it to updata again.
     */
    private View currentView;

    public GrFullScreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);//无标题，全屏
        this.activity = activity;
    }

    public GrFullScreenDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs ahead of the
        // layout steps below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题，不带ActionBar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreen();
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = bindLayout(inflater, savedInstanceState);
        this.currentView = contentView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the subclass layout fill the full-screen window.
        setContentView(contentView, layoutParams);
        initView(contentView);
        // updata runs after initView, so subclasses can bind data to views that initView has
        // already prepared.
        updata(contentView);
        Util.applyDialogCompat(this);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dismiss() {
        // Observer removal and the real dismiss happen only while the dialog is showing, so a
        // repeated call only logs.
        if (isShowing()) {
            LogUtil.i("dismiss:" + this.getClass().getName());
            GrGUIConcrete.removeObserver(this.getClass());
            super.dismiss();
        } else {
            LogUtil.i("isShowing():" + isShowing());
        }
    }

    @Override
    public void onTouchOutside() {

    }

    public GrFullScreenDialog setOnOutSideListener() {
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {// 给我们的布局设置个监听
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isOutOfBounds(getContext(), event)) {// 判断是否点在了布局之外
                        onTouchOutside();
                    }
                }
                // Returning true consumes every touch that reaches the decor view, not only those
                // that land outside it.
                return true;
            }
        });
        return this;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // The coordinates are relative to the decor view, and the system's touch slop widens its
        // edges. With a slop of 16 and a 1080-wide view, x=1100 exceeds 1096 and counts as
        // outside, while x=1090 does not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isInit = false;
    }

    @Override
    public void show() {
        super.show();

        // The first show relies on onCreate for its updata call, and this branch refreshes the
        // content only once the attach callback has cleared isInit.
        if (!isInit) {
            updata(currentView);
        }
    }

    protected abstract void initView(View view);

    protected abstract void updata(View view);

    protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * 设置沉浸式状态栏
     */
    public void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                // On Android P and later, the short-edges cutout mode lets the window draw into
                // the display cutout area.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Applies the MATCH_PARENT width and height so the dialog window fills the screen.
            window.setAttributes(lp);
        }
    }
}
