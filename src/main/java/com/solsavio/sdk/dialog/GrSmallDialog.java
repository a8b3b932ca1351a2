/*
 * Base for small dialogs. onCreate sets up a title-less fullscreen window, calls the subclass's
 * bindLayout, initView and updata in that order, and then registers with GrGUIConcrete. After the
 * window has been attached once, each later show re-registers and runs updata again so the data
 * refreshes. dismiss unregisters only when GrGUIConcrete still holds this exact instance for the
 * class. Helpers size the window from screen proportions and route outside taps to onTouchOutside.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.interfaces.GrDialogOutsideListener;
import com.solsavio.sdk.interfaces.GrGUIObserver;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.util.List;

public abstract class GrSmallDialog extends Dialog implements GrGUIObserver, View.OnClickListener,GrDialogOutsideListener {
    /**
     * 为false时(已附加到窗口), show时会刷新数据
     */
    private boolean isInit = true;
    private View currentView;
    /**
     * Owning activity, used for inflating, for measuring the display and as the return value of
     * getActivity.
     */
    private Activity activity;
    public GrSmallDialog(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    public GrSmallDialog(Activity activity,int themeId) {
        super(activity,themeId);
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentView = bindLayout(inflater,savedInstanceState);
        setContentView(currentView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // initView runs before updata because updata works on the views initView looked up.
        initView(currentView);
        updata(currentView);
        Util.applyDialogCompat(this);
        GrGUIConcrete.addObserver(this);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 按屏幕比例设置窗口大小(横屏为宽高比例, 竖屏两者互换)
     */
    public GrSmallDialog onStart(double width, double height) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Example: onStart(0.45, 0.9) on a 1080x2340 portrait screen calls setWindowSize(0.9,
        // 0.45), giving 972x1053 pixels.
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            setWindowSize(width, height);
        } else {
            setWindowSize(height, width);
        }
        return this;
    }

    /**
     * 设置窗口宽高为屏幕的比例
     */
    public void setWindowSize(double width, double height) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        getWindow().setLayout((int) (outMetrics.widthPixels * width), (int) (outMetrics.heightPixels * height));
    }

    public void dismiss() {
        // A dialog that is not showing returns here and skips observer removal.
        if (!isShowing()) {
            LogUtil.i("isShowing():" + isShowing());
            return;
        }
        LogUtil.i("dismiss:" + getClass().getName());
        // Observers are looked up by class; the identity check keeps this dialog from removing a
        // different registered instance of the same class.
        if (GrGUIConcrete.getObserver(this.getClass()) == this) {
            GrGUIConcrete.removeObserver(this.getClass());
        }
        super.dismiss();
    }

    /**
     * 设置外部触屏监听事件
     */
    public GrSmallDialog setOnOutSideListener() {
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch reaching the decor view is consumed by returning true; only an
                // ACTION_UP beyond the window bounds triggers onTouchOutside.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        && isOutOfBounds(getContext(), motionEvent)) {
                    onTouchOutside();
                }
                return true;
            }
        });
        return this;
    }

    /**
     * 隐藏输入 View
     * @param views list
     */
    public GrSmallDialog hideSoftInput(Activity activity, List<View> views) {
        for (View view : views) {
            if (Util.checkInputMethodVisible(activity, view))
            {
                Util.hideSoftInputForDialogFragment(view, activity);
            }
        }
        return this;
    }

    @Override
    public void onTouchOutside() {

    }
    protected abstract View bindLayout(LayoutInflater inflater,Bundle savedInstanceState);
    protected abstract void initView(View view);
    protected abstract void updata(View view);
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the decor view; a touch counts as outside only when it lies
        // more than the window touch slop past an edge.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }




    public void notifyData(Object data){
        // Broadcasts through GrGUIConcrete to the registered observers.
        GrGUIConcrete.notifyData(data);
    }
    public void OnDataUpdate(Object data){

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared only after the first attach, so the first show leaves registration and updata to
        // onCreate, and later shows redo both.
        isInit = false;
    }

    @Override
    public void show() {
        super.show();
        if (!isInit) {
            GrGUIConcrete.addObserver(this);
            updata(currentView);
        }
    }
}
