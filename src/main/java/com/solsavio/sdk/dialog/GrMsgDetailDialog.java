/*
 * Shows one message's text in a small dialog with a title bar and back button, sizing the window
 * by screen orientation when it starts. getInstance builds a fresh dialog and keeps it in a static
 * field, which dismiss and window detachment clear. The back button closes the dialog and opens
 * GrMsgDialog in its place.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;

public class GrMsgDetailDialog extends GrSmallDialog {
    private ImageView backBtn;
    private TextView title;
    private TextView msgTv;
    /**
     * Holds the dialog most recently made by getInstance; it is null once that dialog is dismissed
     * or detached.
     */
    private static GrMsgDetailDialog instance;

    private String msg;

    public GrMsgDetailDialog(Activity activity,String msg) {
        super(activity);
        this.msg = msg;
    }


    public static GrMsgDetailDialog getInstance(Activity activity,String msg){
        // Each call replaces the stored reference without dismissing any dialog it held before.
        instance = new GrMsgDetailDialog(activity,msg);
        return instance;
    }



    @Override
    public void onStart() {
        Resources resources = getActivity().getResources();
        // 横屏
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setWindowSize(0.43, 0.81);
        }else {
            setWindowSize(0.9, 0.42);
        }
    }



    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        /**设置主布局*/
        View view = inflater.inflate(GrR.layout.gr_msg_detail,null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        msgTv = view.findViewById(GrR.id.gr_msg_detail);

    }

    @Override
    protected void updata(View view) {
        // title is assigned in initView, so this relies on initView having run first.
        title.setText(GrRUtil.string("gr_personal_center_msg"));

        // A null or empty msg leaves the layout's own text in place.
        if(!TextUtils.isEmpty(msg)){
            msgTv.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            // Dismisses the stored dialog rather than this one; if it is already null, nothing
            // closes but GrMsgDialog still opens.
            if(instance != null)
                instance.dismiss();
            GrMsgDialog.getInstance(getActivity()).show();
        }
    }


    @Override
    public void dismiss() {
        // Clearing the field here keeps it from pointing at a closed dialog.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }




}
