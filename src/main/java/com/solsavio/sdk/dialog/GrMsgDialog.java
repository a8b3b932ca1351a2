/*
 * Shows a small dialog that fetches message data through SystemService and places the shared
 * GrPersonCenterMsg view, filled with that data, into its container. A static instance field makes
 * getInstance return one dialog until dismiss or detaching from the window clears it, so the next
 * call builds a new one. The close button goes back to the floating menu dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.widget.GrPersonCenterMsg;

public class GrMsgDialog extends GrSmallDialog {
    private LinearLayout pragressBar;
    private RelativeLayout msgFragment;
    private TextView title;
    private ImageView closeBtn;
    private MsgBean msgData;
    /**
     * Shared by getInstance, dismiss and onDetachedFromWindow; null means the next getInstance
     * call creates a new dialog.
     */
    private static GrMsgDialog instance;

    public GrMsgDialog(Activity activity) {
        super(activity);
    }




    /**
     * Once an instance exists, later calls return it and ignore the activity they pass.
     */
    public static GrMsgDialog getInstance(Activity activity){
        if(instance == null){
            instance = new GrMsgDialog(activity);
        }
        return instance;
    }



    @Override
    public void onStart() {
        Resources resources = getActivity().getResources();
        // 横屏
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setWindowSize(0.45, 0.81);
        }else {
            setWindowSize(0.9, 0.42);
        }
    }



    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        /**设置主布局*/
        View view = inflater.inflate(GrR.layout.gr_msg,null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        pragressBar = view.findViewById(GrR.id.gr_ll_login_progress);
        msgFragment = view.findViewById(GrR.id.gr_personcenter_fragment);

        // The progress layout stays visible until the request in updata answers, whether it
        // succeeds or fails.
        pragressBar.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {

        title.setText(GrRUtil.string("gr_personal_center_msg"));
        SystemService.getInstance().getMsgData(getContext(), Constants.GET_MSG_DATA, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object obj) {
                pragressBar.setVisibility(View.GONE);
                // The success payload is cast straight to MsgBean, so the callback must deliver
                // that type.
                msgData = (MsgBean)obj;
                // Clearing first keeps repeated loads from stacking the message view in the
                // container.
                msgFragment.removeAllViews();
                GrPersonCenterMsg.getInstance(getActivity()).addData(msgData);
                msgFragment.addView(GrPersonCenterMsg.getInstance(getActivity()));
            }

            @Override
            public void onFailure(int code, String msg) {
                pragressBar.setVisibility(View.GONE);
                ToastUtils.toastShow(GrR.string.gr_network_error);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dismissing the cached dialog also clears instance, then the floating menu dialog is
        // shown in its place.
        if(v == closeBtn){
            if(instance != null)
                instance.dismiss();
            GrFloatMenuDialog.getInstance(getActivity()).show();
        }
    }


    @Override
    public void dismiss() {
        // This and onDetachedFromWindow both reset instance, so a dismissed or detached dialog is
        // never handed out again.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }



}
