/*
 * Runs a two-step password recovery dialog: the user enters an account and phone number, asks for
 * an SMS code, then submits that code for checking. Both requests go through LoginService with
 * this dialog as the HttpCallBack, and onResponse and onFailure route them by request id to two
 * result handlers. Those handlers hide the progress dialog and clear the isChanging guard that
 * toFindPwd sets. A 60-second countdown on the get-code button starts when the code is requested
 * and is reset if that request fails. After the code is verified, the dialog opens GrSetPwdDialog
 * and closes with dismissType 1, then keeps listening for UI messages so a later
 * MODIFY_PASSWORD_SUCCESS message closes it again.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.dialog.GrSetPwdDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener, HTTP callback and UI message listener, so every button, network
 * reply and broadcast lands in methods of this class.
 */
public class GrForgetPwdDialog extends GrSmallDialog implements UiMessageUtils.UiMessageCallback, HttpCallBack {
    private TextView confirmBtn;
    private TextView onlineServiceBtn;
    private TextView phoneBtn;
    private TextView title;
    private ImageView backBtn;
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private String userAccount;
    /**
     * Single-request guard: toFindPwd sets it and both result handlers clear it, so a click while
     * a request is in flight sends nothing and shows no message.
     */
    private boolean isChanging = false;
    /**
     * Weak reference to phoneBtn, assigned at the end of initView and read by every timer
     * callback, so the timer is only started after initView has run.
     */
    private WeakReference<TextView> weakText;
    /**
     * 0 by default; set to 1 only just before closing after a successful code check, which makes
     * dismiss skip the login-dialog callback and the clearing of stored keys.
     */
    private int dismissType = 0;
    /**
     * Runs 60000 ms with 1000 ms ticks; each tick shows the whole seconds left followed by the
     * countdown text. For example, 42500 ms left gives 42500 / 1000 = 42 by integer division.
     */
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            weakText.get().setText((millisUntilFinished / 1000) + GrForgetPwdDialog.this.getActivity().getString(GrRUtil.string("solsavio_forget_pwd_count_down")));
        }

        @Override
        public void onFinish() {
            // Restores the same enabled state, normal background and get-code label that
            // findPasswordCodeResult restores when a code request fails.
            weakText.get().setEnabled(true);
            weakText.get().setBackground(GrForgetPwdDialog.this.getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            weakText.get().setText(GrForgetPwdDialog.this.getActivity().getString(GrRUtil.string("solsavio_forget_pwd_get_code")));
        }
    };

    public GrForgetPwdDialog(Activity context) {
        super(context);
    }

    @Override
    public void onStart() {
        // Calls the base class's two-argument onStart with these factors, then turns on its
        // outside-touch handling.
        onStart(0.45, 0.9).setOnOutSideListener();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        View view = inflater.inflate(GrR.layout.gr_forgetpwd, null);
        LogUtil.i("onCreate");
        return view;
    }

    @Override
    protected void initView(View view) {
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        onlineServiceBtn = view.findViewById(GrR.id.gr_online_service_forgetpwd);
        accountEdit = view.findViewById(GrR.id.gr_forgetpwd_account_dialog);
        phoneEdit = view.findViewById(GrR.id.gr_forgetpwd_phone_dialog);
        codeEdit = view.findViewById(GrR.id.gr_code_forgetpwd_dialog);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        phoneEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        codeEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        phoneBtn = view.findViewById(GrR.id.gr_getcode_forgetpwd_dialog);
        confirmBtn = view.findViewById(GrR.id.gr_account_forgetpwd_log_dialog);
        onlineServiceBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The dialog does not cancel itself on an outside touch; onTouchOutside decides whether to
        // hide the keyboard or dismiss.
        setCanceledOnTouchOutside(false);
        weakText = new WeakReference<>(phoneBtn);
    }

    @Override
    protected void updata(View view) {
        title.setText(GrRUtil.string("gr_forget_pwd_title"));
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        // 客服入口
        if (view == onlineServiceBtn) {
            intent = new Intent(getActivity(), GrOnlineServiceActivity.class);
            getActivity().startActivity(intent);
        }
        if (view == backBtn) {
            dismiss();
        }
        // The checks run in order: account not empty, account between 6 and 18 characters, phone
        // not empty, phone legal. The first check that fails shows its toast and nothing is sent;
        // for example, the account "abc" gets the too-short toast.
        if (view == phoneBtn) {
            String phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_not_null"));
            } else if (("" + userAccount).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_lower"));
            } else if (("" + userAccount).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_bigger"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_phone_error"));
            } else {
                // The countdown starts and the button is disabled before the request is sent;
                // findPasswordCodeResult undoes both on a null result or when ret is not 1.
                timer.start();
                phoneBtn.setEnabled(false);
                phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_press));
                // An empty code with type 1 selects the send-code request.
                toFindPwd(userAccount, phone, "", 1);
            }
        }
        if (view == confirmBtn) {
            // The behavior report is sent on every confirm click, before validation, so it is also
            // sent when the input is rejected.
            GrPlatform.newInstance().uploadSDKBehavior(12);
            String code = codeEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_not_null"));
            } else if (("" + userAccount).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_lower"));
            } else if (("" + userAccount).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_account_bigger"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_phone_error"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_code_not_null"));
            } else {
                toFindPwd(userAccount, phone, code, 2);
            }
        }
    }

    /**
     * Returns true only when both strings are non-empty; the non-short-circuit | evaluates both
     * isEmpty calls.
     */
    public boolean checkInput(String username, String pwd) {
        return !(TextUtils.isEmpty(username) | TextUtils.isEmpty(pwd));
    }


    /**
     * 忘记密码接口
     *
     * @param account
     * @param phone
     */
    private void toFindPwd(String account, String phone, String code, int type) {
        if (isChanging) return;
        isChanging = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
        // Type 1 sends the code request; any other type sends the code check, with each reply
        // tagged by its Constants id.
        if (type == 1) {
            LoginService.getInstance().findPasswordCode(Constants.FIND_PASSWORD_CODE, account, phone, this);
        } else {
            LoginService.getInstance().findPasswordCodeCheck(Constants.FIND_PASSWORD_CODE_CHECK, account, phone, code, this);
        }
    }

    @Override
    public void dismiss() {
        // Removes the UI message listener, clears all three fields and cancels the countdown on
        // every dismiss. Only when dismissType is not 1 does it return to the login dialog and
        // blank the three stored recovery keys.
        UiMessageUtils.getInstance().removeListener(this);
        accountEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
        if (timer != null) timer.cancel();
        if (dismissType != 1) {
            GrControlCenter.getInstance().callbackLoginDialog();
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", "");
        }
        super.dismiss();
    }

    @Override
    public void onResponse(int what, Object result) {
        // Request ids other than the two below are ignored; the result is assumed to be a
        // CommenHttpResult.
        switch (what) {
            case Constants.FIND_PASSWORD_CODE:
                findPasswordCodeResult((CommenHttpResult) result);
                break;
            case Constants.FIND_PASSWORD_CODE_CHECK:
                findPasswordCodeCheckResult((CommenHttpResult) result);
                break;
        }
    }

    @Override
    public void onFailure(int what, String error) {
        // Passing null makes each handler take its network-error path.
        switch (what) {
            case Constants.FIND_PASSWORD_CODE:
                findPasswordCodeResult(null);
                break;
            case Constants.FIND_PASSWORD_CODE_CHECK:
                findPasswordCodeCheckResult(null);
                break;
        }
    }

    /**
     * A null result resets the get-code button and shows a network error. When ret is 1 it shows a
     * success toast and leaves the countdown running. Any other ret resets the button and shows
     * the server message if that message is non-empty.
     */
    private void findPasswordCodeResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(getActivity().getString(GrRUtil.string("solsavio_forget_pwd_get_code")));
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_get_code_success"));
        } else {
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(getActivity().getString(GrRUtil.string("solsavio_forget_pwd_get_code")));
            if (!TextUtils.isEmpty(result.getMsg()))
                ToastUtils.toastShow(result.getMsg());
        }
    }

    /**
     * A null result only shows a network error; the entered fields stay as they are so the user
     * can retry. Any ret other than 1 shows the server message if there is one.
     */
    private void findPasswordCodeCheckResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("solsavio_forget_pwd_code_comfirm_success"));
            new GrSetPwdDialog(getActivity(), userAccount).show();
            // Must be set before dismiss so this close skips the login-dialog callback and keeps
            // the stored keys.
            dismissType = 1;
            dismiss();
            // Added after dismiss because dismiss removes the listener; this keeps the closed
            // instance listening for the password-changed message.
            UiMessageUtils.getInstance().addListener(GrForgetPwdDialog.this);
        } else {
            if (!TextUtils.isEmpty(result.getMsg()))
                ToastUtils.toastShow(result.getMsg());
        }
    }

    @Override
    public void onTouchOutside() {
        // If the soft keyboard is showing for any of the three fields, an outside touch only hides
        // it; a later outside touch with the keyboard hidden dismisses the dialog.
        boolean isOpen = false;
        if (Util.checkInputMethodVisible(getActivity(), accountEdit) || Util.checkInputMethodVisible(getActivity(), phoneEdit) || Util.checkInputMethodVisible(getActivity(), codeEdit))
            isOpen = true;
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage uiMessage) {
        // Only MODIFY_PASSWORD_SUCCESS is handled. When it follows a successful check, dismissType
        // is still 1, so this dismiss again skips the login-dialog callback.
        switch (uiMessage.getId()) {
            case GrCode.MODIFY_PASSWORD_SUCCESS:
                dismiss();
                break;
        }
    }
}
