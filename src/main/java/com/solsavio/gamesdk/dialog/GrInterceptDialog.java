/*
 * Shows a payment intercept dialog with a title, an amount text and a picture loaded from a URL.
 * All three values come from the constructor and are applied in updata, after initView has found
 * the views. The close button and the complete button both dismiss the dialog; the complete button
 * also notifies the OnCompleteListener afterwards.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.utils.ImageUtils;

/**
 * 支付拦截弹窗
 */
public class GrInterceptDialog extends GrSmallDialog {

    private TextView titleText;
    private ImageView closeBtn;
    private String title; //标题
    private ImageView ivCode;
    private TextView tvMoney;
    private String codeUrl;
    private TextView tvComplete;
    private OnCompleteListener listener;
    private String payMoney;

    /**
     * The listener is called without a null check when complete is tapped, so callers must pass a
     * non-null one.
     */
    public GrInterceptDialog(Activity activity, String title, String picUrl, String payMoney, OnCompleteListener listener) {
        super(activity);
        this.title = title;
        this.codeUrl = picUrl;
        this.payMoney = payMoney;
        this.listener = listener;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GRR.layout.solsavio_pay_intercept, null);
    }

    @Override
    protected void initView(View view) {
        titleText = view.findViewById(GRR.id.solsavio_solsavio_dialog_title_bar_titletext);
        closeBtn = view.findViewById(GRR.id.solsavio_solsavio_dialog_title_bar_button_close);
        closeBtn.setOnClickListener(this);
        ivCode = view.findViewById(GRR.id.solsavio_pay_code_pic);
        tvMoney = view.findViewById(GRR.id.solsavio_pay_code_money);
        tvComplete = view.findViewById(GRR.id.solsavio_pay_code_complete);
        tvComplete.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        titleText.setText(title);
        tvMoney.setText(payMoney);
        // The picture source is the picUrl given to the constructor.
        ImageUtils.sendImage(codeUrl, ivCode);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog first; for tvComplete the listener is notified only after
        // dismiss returns.
        if (view == closeBtn || view == tvComplete) {
            if (this != null) {
                this.dismiss();
            }
        }
        if (view == tvComplete) {
            listener.onComplete();
        }
    }

    @Override
    public void onStart() {
        // The base onStart runs first, then the outside-touch listener is set, then the
        // two-argument onStart is called with these factors.
        super.onStart();
        setOnOutSideListener();
        onStart(0.43, 0.9);

    }

    /**
     * Callback fired once per tap on the complete button, after the dialog has been dismissed.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
