/*
 * Runs a two-step password-recovery dialog: the user enters an account and phone number and asks
 * for an SMS code, then submits that code for checking. Both steps go through toFindPwd, which
 * blocks overlapping requests with isChanging and shows a progress dialog. The HttpCallBack
 * methods route each reply by request code to a result handler, and that handler clears the guard.
 * A successful check saves the three inputs to shared preferences, opens GrSetPwdDialog, and
 * closes this dialog with dismissType 1, so the saved inputs are kept and GrControlCenter's
 * login-dialog callback is skipped. The most recently constructed dialog sits in a static field
 * that is cleared on detach; handleMessage uses it to close the dialog when a password-change
 * success message arrives.
 */
package com.solsavio.sdk.dialog;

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

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.control.GrControlCenter;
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
 * description:忘记密码对话框
 */
public class GrForgetPwdDialog extends GrSmallDialog implements UiMessageUtils.UiMessageCallback, HttpCallBack {
    /**
     * True while a recovery request is in flight; toFindPwd ignores further calls until a result
     * handler resets it, so repeated taps send no duplicate requests.
     */
    private boolean isChanging = false;
    private TextView title;
    private TextView onlineServiceBtn;
    private ImageView backBtn;
    private EditText accountEdit, phoneEdit, codeEdit;
    private TextView phoneBtn, confirmBtn;

    private String phone;
    private String userAccount;
    private String code;
    /**
     * 0 means an ordinary close, which blanks the saved inputs and calls back the login dialog;
     * the verify-success path sets it to 1 before dismissing so both are skipped.
     */
    private int dismissType = 0;
    /**
     * Set by every constructor and cleared in onDetachedFromWindow; getInstance ignores its
     * argument and returns this field, which can be null before construction or after detach.
     */
    private static GrForgetPwdDialog instance;
    /**
     * Weak handle on the get-code button, read by the countdown timer so the timer does not hold
     * the button strongly.
     */
    private WeakReference<TextView> weakText;

    public GrForgetPwdDialog(Activity act) {
        super(act);
        instance = GrForgetPwdDialog.this;
    }

    public static GrForgetPwdDialog getInstance(Activity act) {
        return instance;
    }

    @Override
    public void onStart() {
        // Applies the base-class size ratios and turns on the outside-touch listener, which leads
        // to onTouchOutside.
        onStart(0.45, 0.9).setOnOutSideListener();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflater.inflate(GrR.layout.gr_forgetpwd, null);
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
        // Outside touches do not cancel the dialog directly; onTouchOutside decides whether to
        // hide the keyboard or to dismiss.
        setCanceledOnTouchOutside(false);
        weakText = new WeakReference<TextView>(phoneBtn);
    }

    @Override
    protected void updata(View view) {
        title.setText(GrRUtil.string("gr_forget_pwd_title"));
        // Restores inputs saved after a successful code check; a dismiss with dismissType other
        // than 1 blanks these keys, so after a normal close the next dialog starts empty.
        accountEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_ACCOUNT"));
        phoneEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_PHONE"));
        codeEdit.setText(SPUtil.getString("SOLSAVIO_FORGET_PWD_CODE"));
    }

    @Override
    public void onClick(View view) {
        if (view == onlineServiceBtn) {
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
        if (view == backBtn) {
            if (instance != null) {
                // Goes through instance rather than this, so the overridden dismiss runs on the
                // currently registered dialog.
                instance.dismiss();
            }
        }
        if (view == phoneBtn) {// 获取验证码
            phone = phoneEdit.getText().toString().trim();// 电话
            userAccount = accountEdit.getText().toString().trim();// 账号
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
            } else if (("" + userAccount).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
            } else if (("" + userAccount).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else {
                // The button is restyled, disabled and its 60-second countdown started before the
                // request goes out; findPasswordCodeResult undoes all three if the server does not
                // confirm the SMS.
                phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_press));
                timer.start();
                phoneBtn.setEnabled(false);
                // Type 1 asks for the SMS code; the empty code argument is not sent on that path.
                toFindPwd(userAccount, phone, "", 1);
            }
        }

        if (view == confirmBtn) {
            // Reports behavior 12 on every confirm tap, before any validation.
            GrAPI.getInstance().grUploadSDKBehavior(12);
            //验证码输入
            code = codeEdit.getText().toString().trim();
            phone = phoneEdit.getText().toString().trim();
            userAccount = accountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
            } else if (("" + userAccount).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
            } else if (("" + userAccount).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
            } else {//网络请求
                // Type 2 submits the entered code for checking.
                toFindPwd(userAccount, phone, code, 2);
            }
        }
    }

    public boolean checkInput(String phone, String password) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    /**
     * Returns at once while a request is pending; otherwise it marks the dialog busy, shows a
     * progress dialog, and sends type 1 as a code request and any other type as a code check, with
     * both answers returning through onResponse or onFailure.
     */
    private void toFindPwd(String account, String phone, String code, int type) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
        if (type == 1) {
            LoginService.getInstance().findPasswordCode(Constants.FIND_PASSWORD_CODE, account, phone, GrForgetPwdDialog.this);
        } else {
            LoginService.getInstance().findPasswordCodeCheck(Constants.FIND_PASSWORD_CODE_CHECK, account, phone, code, GrForgetPwdDialog.this);
        }
    }

    @Override
    public void dismiss() {
        UiMessageUtils.getInstance().removeListener(GrForgetPwdDialog.this);
        accountEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
        // Stops the countdown so it no longer updates the button of a closed dialog.
        if (timer != null) {
            timer.cancel();
        }
        if (dismissType != 1) {
            GrControlCenter.getInstance().callbackLoginDialog(getActivity());
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", "");
        }
        super.dismiss();
    }

    /**
     * Runs 60000 ms with 1000 ms ticks; the label shows whole seconds left, truncated (42500 ms
     * left gives "42秒后重试"), and onFinish re-enables the button with its normal style and text.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            weakText.get().setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            weakText.get().setEnabled(true);
            weakText.get().setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            weakText.get().setText(GrRUtil.string("gr_get_phone_code"));
        }
    };

    /**
     * A null result comes from onFailure and only shows a network toast, leaving the countdown
     * running; ret 1 means the SMS was sent, and any other ret cancels the countdown and restores
     * the button so the user can retry at once, showing the server message when there is one.
     */
    private void findPasswordCodeResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {// 短信发送成功
            ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
        } else {
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    /**
     * A null result only shows a network toast; ret 1 saves the inputs and moves on to the
     * set-password dialog, and any other ret keeps this dialog open and shows the server message
     * when there is one.
     */
    private void findPasswordCodeCheckResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            //验证通过
            ToastUtils.toastShow(GrRUtil.string("gr_verify_code_success"));
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", userAccount);
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", phone);
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", code);

            UiMessageUtils.getInstance().addListener(GrForgetPwdDialog.this);
            new GrSetPwdDialog(getActivity(), userAccount).show();
            // Must be set before dismiss() runs, so that dismiss keeps the inputs just saved and
            // skips the login-dialog callback.
            dismissType = 1;
            dismiss();
        } else {// 验证失败
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    @Override
    public void onResponse(int reqCode, Object response) {
        // Both request codes are cast to CommenHttpResult; any other request code is ignored.
        switch (reqCode) {
            case Constants.FIND_PASSWORD_CODE:
                findPasswordCodeResult((CommenHttpResult) response);
                break;
            case Constants.FIND_PASSWORD_CODE_CHECK:
                findPasswordCodeCheckResult((CommenHttpResult) response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int reqCode, String errMsg) {
        // Failures go to the same handlers with null, so the busy flag and the progress dialog are
        // cleared on errors too.
        switch (reqCode) {
            case Constants.FIND_PASSWORD_CODE:
                findPasswordCodeResult(null);
                break;
            case Constants.FIND_PASSWORD_CODE_CHECK:
                findPasswordCodeCheckResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchOutside() {
        // If the keyboard is showing for any of the three fields, an outside touch only hides it;
        // the dialog is dismissed only when none of them has the keyboard open.
        boolean isOpen = false;
        isOpen = Util.checkInputMethodVisible(getActivity(), accountEdit);
        if (!isOpen) {
            isOpen = Util.checkInputMethodVisible(getActivity(), phoneEdit);
        }
        if (!isOpen) {
            isOpen = Util.checkInputMethodVisible(getActivity(), codeEdit);
        }
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Also clears the static instance, so getInstance no longer returns a detached dialog.
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        // Closes this dialog when MODIFY_PASSWORD_SUCCESS arrives; dismissType keeps its current
        // value, so with 0 the saved inputs are blanked and the login callback runs.
        if (message.getId() == GrCode.MODIFY_PASSWORD_SUCCESS) {
            if (instance != null) {
                timer.cancel();
                instance.dismiss();
            }
        }
    }
}
