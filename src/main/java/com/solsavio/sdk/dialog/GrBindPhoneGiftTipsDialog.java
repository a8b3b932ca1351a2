/*
 * Shows a short-lived tip that invites the user to bind a phone number for a gift. Tapping the tip
 * image closes it and opens the phone-binding dialog in gift mode. Left alone, it closes itself
 * five seconds after `show()`. `getInstance` hands out one shared dialog, and
 * `onDetachedFromWindow` clears that instance so the next call builds a fresh one. `onStart` pins
 * the window to the top of the screen, with an offset that depends on orientation.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solsavio.sdk.utils.GrRUtil;

/**
 * @ClassName GrBindPhoneGiftTipsDialog
 * @Desc 绑定手机号有礼弹框
 */
public class GrBindPhoneGiftTipsDialog extends GrCustomDialog {


    /**
     * Shared instance created lazily under a lock and set back to null on detach; the activity
     * passed to `getInstance` only matters when a new dialog is built.
     */
    private static volatile GrBindPhoneGiftTipsDialog instance = null;
    private ImageView iv_tips;

    /**
     * 单例对象实例
     */
    public static GrBindPhoneGiftTipsDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GrFloatMenuDialog.class) {
                if (instance == null) {
                    instance = new GrBindPhoneGiftTipsDialog(activity);
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Landscape means width exceeds height. For example, 1920x1080 gives y = 80 and 1080x1920
        // gives y = 400, measured down from the top because gravity is set to TOP below.
        boolean isHorizontal = outMetrics.widthPixels > outMetrics.heightPixels;
        if (isHorizontal) {
            params.y = 80; //横屏
        } else {
            params.y = 400;
        }
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.TOP);
    }

    public GrBindPhoneGiftTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(GrRUtil.layout("gr_bind_phone_gift_tips"), null);
    }

    @Override
    protected void updata(View v) {
        // Relies on `initView` having already assigned `iv_tips`.
        iv_tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Passes action 1, which makes `GrBindingPhoneDialog` show its gift tips and offer
                // the gift code after a successful bind.
                GrBindingPhoneDialog.getInstance(getActivity(),1).show();
            }
        });
    }

    @Override
    protected void initView(View v) {
        iv_tips= v.findViewById(GrRUtil.id("gr_iv_bind_phone_gift_tips"));

    }

    @Override
    public void show() {
        super.show();
        // Each `show` restarts the five-second countdown whose finish dismisses the dialog.
        timer.start();
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
        super.onDetachedFromWindow();
    }

    /**
     * Runs 5000 ms with 1000 ms ticks; the ticks do nothing, and only `onFinish` has an effect.
     */
    CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };
}
