/*
 * Shows a non-cancelable message dialog whose button labels and closing rules depend on tipType:
 * types 0 and 1 let the user close it, while type 2 keeps it open and repeats a toast asking the
 * user to certify. Confirm dismisses in every case, and for types 0, 1 and 2 it then posts a
 * distinct message code to the supplied WeakHandler, which decides what happens next. onStart
 * sizes the window by screen orientation. Outside touch, back press and the back key all go
 * through dialogHide, so the type-2 block applies to each of them.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 提示确定对话框
 */
public class GrTipDialog extends GrSmallDialog {

    private String msg;
    private WeakHandler handler;
    /**
     * 0 by default; only 0, 1 and 2 get behaviour below. With any other value, cancel does nothing
     * and confirm only dismisses.
     */
    private int tipType = 0;

    public GrTipDialog(Activity context, String msg, WeakHandler handler, int tipType) {
        super(context, GrR.style.gr_LoginDialog_red);
        this.msg = msg;
        this.handler = handler;
        this.tipType = tipType;
    }

    /**
     * Returns this so it can be chained. Labels are chosen in updata, but the click handlers read
     * tipType when clicked, so a later change still alters what the buttons do.
     */
    public GrTipDialog setTipType(int tipType) {
        this.tipType = tipType;
        return this;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_tip_dialogfragment, null);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void updata(View view) {
        setCancelable(false);
        TextView gr_tip_dialogfragment_msg = view.findViewById(GrR.id.gr_tip_dialogfragment_msg);
        gr_tip_dialogfragment_msg.setText(msg);
        Button cancel = view.findViewById(GrR.id.gr_tip_dialogfragment_cancel_btn);
        Button confirm = view.findViewById(GrR.id.gr_tip_dialogfragment_confirm_btn);
        // Types 1 and 2 replace the layout's button texts with certification texts (GrRUtil.string
        // yields resource ids here); type 0 keeps the layout's own labels.
        if (tipType == 1 ||
                tipType == 2) {
            confirm.setText(GrRUtil.string("gr_certification_now"));
            cancel.setText(GrRUtil.string("gr_certification_cancel"));
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 cannot be cancelled: the button only repeats the prompt.
                if (tipType == 0 ||
                        tipType == 1) {
                    dismiss();
                } else if (tipType == 2) {
                    ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then queues one message whose what code tells the handler which
                // follow-up flow to start.
                dismiss();

                if (tipType == 0) {
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_BIND_PHONE;
                    handler.sendMessage(msg);
                } else if (tipType == 1) {
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_PROVE_FCM;
                    handler.sendMessage(msg);
                } else if (tipType == 2) {
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_PROVE_FCM_FORCE;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Landscape gets a narrower, taller share than portrait; e.g. 1920x1080 gives 825x594
        // (1920*0.43 truncated, 1080*0.55), while 1080x1920 gives 918x576.
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            getWindow().setLayout((int) (outMetrics.widthPixels * 0.43), (int) (outMetrics.heightPixels * 0.55));
        } else {
            getWindow().setLayout((int) (outMetrics.widthPixels * 0.85), (int) (outMetrics.heightPixels * 0.3));
        }
        setOnOutSideListener();
    }

    @Override
    public void onTouchOutside() {
        dialogHide();
    }

    /**
     * For type 2 this only shows the prompt, so the dialog stays up; other types close it.
     */
    private void dialogHide() {
        if (tipType == 2) {
            ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
        } else {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogHide();
        }
        // Returning false leaves the key event unconsumed, so other handlers still see it.
        return false;
    }
}
