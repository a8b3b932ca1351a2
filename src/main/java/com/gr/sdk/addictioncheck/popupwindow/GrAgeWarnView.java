/*
 * Shows an age-warning popup over an activity, using one shared popup window instance. Each call
 * to startAgeWarnView inflates the layout afresh and sets it as the content. The popup is then
 * shown at the window's top-left corner unless it is already showing.
 */
package com.gr.sdk.addictioncheck.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

public class GrAgeWarnView extends GrFixedPopupWindow {
    private static volatile GrAgeWarnView instance;
    private View floatLayout;

    /**
     * Double-checked locking on the volatile field keeps creation to a single instance across
     * threads.
     */
    public static GrAgeWarnView getInstance() {
        if (instance == null) {
            synchronized (GrAgeWarnView.class) {
                if (instance == null) {
                    instance = new GrAgeWarnView();
                }
            }
        }

        return instance;
    }

    public void startAgeWarnView(Activity activity) {
        initView(activity);
    }

    private void initView(Activity activity) {
        try {
            // Skips a finishing activity, so no popup is attached to a window that is going away.
            if (activity.isFinishing()) {
                return;
            }
            floatLayout = LayoutInflater.from(activity).inflate(GrRUtil.layout("gr_age_warnwindow"), null, false);

            // The decor view's first child serves as the anchor for showAtLocation.
            View bottomView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);


            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setContentView(floatLayout);
            // If the popup is already showing, the new layout only replaces its content and it is
            // not shown a second time.
            if (!isShowing()) {
                showAtLocation(bottomView, Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
