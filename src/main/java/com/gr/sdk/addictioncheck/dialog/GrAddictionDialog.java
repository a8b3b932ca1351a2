/*
 * Runs a real-name and ID-number check in a small dialog: it validates the two fields, submits
 * them through SystemService.fcm, and turns the returned code into a stored status through
 * GrControlCenter.setFcm. After each response it refreshes GrHomeDialog and, when a handler was
 * supplied, forwards the raw code as a message. The type field decides whether the dialog shows a
 * cancel button and whether tapping outside or pressing back may close it. The isChanging flag
 * blocks a second submission while a request is pending.
 */
package com.gr.sdk.addictioncheck.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

public class GrAddictionDialog extends GrSmallDialog {
    private RelativeLayout addictionLayout;
    private TextView titleTv;
    private TextView cancelBtn, confirmBtn, confirmTv, keFuTv;
    private EditText realNameEdit, idCardEdit;
    private TextView tipsTv, tipsTv2;
    /**
     * updata tests for 1 to hide the cancel button, while dialogHide tests for 0 to allow closing.
     */
    private int type = 0;//0可关闭，1必须通过认证框，不可关闭
    /**
     * May be null, in which case handleFcm sends no result message.
     */
    private WeakHandler handler;
    /**
     * Set before the request starts and cleared in both callbacks, so any confirm taps in between
     * are ignored.
     */
    private boolean isChanging = false;

    public GrAddictionDialog(Activity activity, int type, WeakHandler handler) {
        super(activity);
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        onStart(0.5, 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrRUtil.layout("gr_addiction_check"), null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        titleTv = (TextView) view.findViewById(GrR.id.gr_title_bar_title);
        tipsTv = (TextView) view.findViewById(GrRUtil.id("gr_addiction_check_tips"));
        tipsTv2 = (TextView) view.findViewById(GrRUtil.id("gr_addiction_check_tips2"));
        realNameEdit = (EditText) view.findViewById(GrRUtil.id("gr_addiction_check_realname_edit"));
        idCardEdit = (EditText) view.findViewById(GrRUtil.id("gr_addiction_check_id_card"));
        realNameEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        idCardEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addictionLayout = (RelativeLayout) view.findViewById(GrRUtil.id("gr_addiction_layout"));
        cancelBtn = (TextView) view.findViewById(GrRUtil.id("gr_addiction_check_cancel_btn"));
        cancelBtn.setOnClickListener(this);
        confirmBtn = (TextView) view.findViewById(GrRUtil.id("gr_addiction_check_confirm_btn"));
        confirmBtn.setOnClickListener(this);
        confirmTv = (TextView) view.findViewById(GrRUtil.id("gr_addiction_check_confirm"));
        confirmTv.setOnClickListener(this);
        keFuTv = (TextView) view.findViewById(GrRUtil.id("gr_kefu"));
        keFuTv.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        // With cancelling off, closing goes through onTouchOutside and the back-key overrides,
        // which all call dialogHide.
        setCancelable(false);
        setOnOutSideListener();
        if (type == 1) {
            //必须通过，没有取消按钮
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            confirmTv.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.GONE);
        }

        String text = getActivity().getResources().getString(GrRUtil.string("gr_addiction_check_tips_text"));
        titleTv.setText(GrRUtil.string("gr_addiction_check_title"));
        // The two format arguments wrap part of the resource text in a font tag, and Html.fromHtml
        // then renders that part in the given colour.
        text = String.format(text,"<font color=#C81E27>", "</font>");
        tipsTv.setText(Html.fromHtml(text));

        String text2 = getActivity().getResources().getString(GrRUtil.string("gr_addiction_check_tips_text2"));
        text2 = String.format(text2,"<font color=#C81E27>", "</font>");
        tipsTv2.setText(Html.fromHtml(text2));
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            dismiss();
        } else if (v == confirmBtn || v == confirmTv) {
            // Reported on every confirm tap, before any validation runs.
            GrAPI.getInstance().grUploadSDKBehavior(29);

            String trueName = realNameEdit.getText().toString().trim();
            String id = idCardEdit.getText().toString().trim();
            // Checks run in order and stop at the first failure: an empty name, a name outside 2
            // to 8 characters (so "Li" passes and a 9-character name fails), an empty ID, then an
            // ID that is not exactly 18 characters.
            if (TextUtils.isEmpty(trueName)) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_not_null"));
            } else if (trueName.length() < 2 || trueName.length() > 8) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_limt"));
            } else if (TextUtils.isEmpty(id)) {
                ToastUtils.toastShow(GrRUtil.string("gr_idcard_not_null"));
            } else if (id.length() != 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_please_input_eighteen_idcard"));
            } else {
                toSetFcm(getActivity(), trueName, id);
            }
        }else if(v==keFuTv)
        {
            GrAPI.getInstance().grUploadSDKBehavior(42);
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }


    private void toSetFcm(final Context context, final String realName, final String idcard) {
        // Returns without feedback while an earlier request is still pending.
        if(isChanging)
        {
            return;
        }
        isChanging=true;
        // The progress dialog is hidden again in both onResponse and onFailure.
        DialogHelper.showProgressDialog(context, GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_progress_wait));
        SystemService.getInstance().fcm(getActivity(), realName, idcard, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object result) {
                DialogHelper.hideProgressDialog();
                isChanging=false;
                // The result is expected to be an Integer status code, which handleFcm maps to a
                // stored status.
                Integer code = (Integer) result;

                handleFcm(code);
            }

            @Override
            public void onFailure(int errorCode, String err) {
                // A failure only clears the busy state; the dialog stays open with its input, so
                // the user can tap confirm again.
                DialogHelper.hideProgressDialog();
                isChanging=false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Both fields are cleared on every dismiss, so a reopened dialog starts empty.
        realNameEdit.setText("");
        idCardEdit.setText("");
        super.dismiss();
    }

    private void handleFcm(int code) {
        // Code 2 stores "1" and closes, code 1 stores "-1" and closes, and any other code stores
        // "0", shows a failure toast and keeps the dialog open.
        if (code == 2) {
            GrControlCenter.getInstance().setFcm(getActivity(), "1");
            dismiss();

        } else if (code == 1) {//未成年
            GrControlCenter.getInstance().setFcm(getActivity(), "-1");
            dismiss();
        } else {
            GrControlCenter.getInstance().setFcm(getActivity(), "0");
            ToastUtils.showLong("认证失败");
        }

        // Runs for every code, so the home dialog is refreshed even after a failed check.
        GrHomeDialog.getInstance(getActivity(), false).setFcmStuta();

        if (handler != null) {
            Message msg = new Message();
            msg.what = Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK;
            // arg1 carries the server code unchanged, not the mapped string status.
            msg.arg1 = code;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        super.show();
        // The behaviour report is sent after the dialog has been shown.
        GrAPI.getInstance().grUploadSDKBehavior(28);
    }

    @Override
    public void onTouchOutside() {
        dialogHide();
    }

    private void dialogHide() {
        // If the keyboard is open for either field, the first outside tap or back press only hides
        // it, and a second one then applies the close rule.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), idCardEdit)
                || Util.checkInputMethodVisible(getActivity(), realNameEdit);
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(idCardEdit, getActivity());
        } else {
            // Only type 0 may close here; any other type shows a prompt to finish verification.
            if (type == 0) {
                dismiss();
            } else {
                ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first, and dialogHide then applies the keyboard and type
        // rules.
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialogHide();
        }
        // Returns false for every key, back included, so the event is not marked as consumed.
        return false;
    }
}
