/*
 * Shows a two-button message dialog for a step the caller can retry: the left button ends the app
 * process, and the right one closes the dialog and calls the supplied InitCallback. It reuses the
 * tip layout, and setCancelable(false) makes the user pick one of the two buttons. The window is
 * sized by the same orientation rule as the other small tip dialogs.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;

/**
 * 提示消息对话框
 */
public class GrTipMsgDialog extends GrSmallDialog {

    private String msg;
    private InitCallback initCallback;

    public GrTipMsgDialog(Activity context, String msg, InitCallback initCallback) {
        super(context, GrR.style.gr_LoginDialog_red);
        this.msg = msg;
        this.initCallback = initCallback;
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
        // Labels are hard-coded here rather than read from resources, replacing the layout's
        // texts.
        cancel.setText("退出");
        Button confirm = view.findViewById(GrR.id.gr_tip_dialogfragment_confirm_btn);
        confirm.setText("重试");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the whole app process, not just this dialog.
                System.exit(0);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback is allowed; retry then only closes the dialog.
                if (initCallback != null) {
                    initCallback.init();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            getWindow().setLayout((int) (outMetrics.widthPixels * 0.43), (int) (outMetrics.heightPixels * 0.55));
        } else {
            getWindow().setLayout((int) (outMetrics.widthPixels * 0.85), (int) (outMetrics.heightPixels * 0.3));
        }

        setOnOutSideListener();
    }

    /**
     * Implemented by the caller to rerun the failed step; it is called once per retry click, after
     * dismiss.
     */
    public interface InitCallback {
        public void init();
    }
}
