/*
 * Asks the user to confirm leaving the app. During the base class's onCreate, the layout is
 * inflated and its two buttons are found, then updata attaches their click handlers. Confirming
 * reports a behavior code, broadcasts an exit message through UiMessageUtils and ends the process
 * with System.exit. Cancelling reports a different code and closes the dialog. The window is sized
 * from screen proportions in onStart, and every show reports its own behavior code.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

public class GrExitDialog extends GrSmallDialog {
    private Button mBtnExitSure;
    private Button btnExitCancel;
    private int type = 0;

    public GrExitDialog(Activity activity) {
        super(activity);
        this.type = 0;
    }

    public GrExitDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrRUtil.layout("gr_exit_fragment"), null);
    }

    @Override
    protected void initView(View v) {
        mBtnExitSure = v.findViewById(GrRUtil.id("gr_exit_sure"));
        btnExitCancel = v.findViewById(GrRUtil.id("gr_exit_cencal"));
    }

    @Override
    protected void updata(View v) {
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrAPI.getInstance().grUploadSDKBehavior(47);
                //发送退出消息
                UiMessageUtils.getInstance().send(GrCode.EIXT_SUCCESS);
                //强制退出应用
                System.exit(0);
                dismiss();
            }
        });

        btnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrAPI.getInstance().grUploadSDKBehavior(46);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > dm.heightPixels) {
            // Landscape uses 40% of the width and 50% of the height, so a 2000x1000 screen gives
            // an 800x500 window; portrait uses 80% of the width and 30% of the height instead.
            getWindow().setLayout((int) (dm.widthPixels * 0.4), (int) (dm.heightPixels * 0.5));
        } else {
            getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
        }
    }

    @Override
    public void show() {
        // The code is reported after super.show, so it is sent on every show, including later
        // shows where the base class re-runs updata.
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(45);
    }
}
