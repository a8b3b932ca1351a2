/*
 * Drives a phone-number registration dialog that asks for a phone number, an ASCII
 * letter-and-digit password and an SMS code. Taps on the code button and the confirm button go
 * through `onClick`, then `toPhoneRegister`, then `LoginService`. Results return through
 * `onResponse` or `onFailure` to two result handlers. A successful registration logs in
 * automatically and closes this dialog and the login dialog. Other outcomes are reported as codes
 * through `UiMessageUtils`. A shared 60-second timer locks the code button between the send and
 * either its finish or a failed reply. A static `instance` holds the last constructed dialog until
 * it detaches.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.lang.ref.WeakReference;

/**
 *  短信验证注册
 */

public class GrPhoneRegisterDialog extends GrSmallDialog implements HttpCallBack, GrRegisterAgreementDialog.AgreementCallback {
    /**
     * Set in the constructor and cleared in `onDetachedFromWindow`, so it is null once the dialog
     * has left the window.
     */
    private static GrPhoneRegisterDialog instance;
    private TextView title, phoneBtn, confirmBtn, agreementBtn;
    private EditText phoneEdit, pwdEdit, codeEdit;
    private ImageView backBtn;
    /**
     * When 1, `dismiss` skips reopening the login dialog; `login` sets it just before closing
     * after a successful registration.
     */
    private int dismissType = 0;
    private CheckBox cbAgreement;
    private boolean isAgreeModel = false;
    /**
     * Whether the user accepted the agreement; starts true, and the confirm button refuses to
     * register while it is false.
     */
    private boolean isAgreement = true;
    /**
     * Lets the countdown timer reach the code button; set at the end of `initView`.
     */
    private WeakReference<TextView> weakText;

    public GrPhoneRegisterDialog(Activity activity) {
        super(activity);
        instance = this;
    }

    /**
     * Returns the static instance whatever activity is passed, so the result is null before
     * construction or after detach.
     */
    public static GrPhoneRegisterDialog getInstance(Activity context) {
        return instance;
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.9).setOnOutSideListener();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle bundle) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflater.inflate(GrR.layout.gr_phone_register, null);
    }

    @Override
    protected void initView(View v) {
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        phoneEdit = v.findViewById(GrR.id.gr_register_phone_dialog);
        pwdEdit = v.findViewById(GrR.id.gr_register_pwd_dialog);
        codeEdit = v.findViewById(GrR.id.gr_code_register_dialog);
        pwdEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        codeEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 限制特殊字符的输入,限制输入18位
        pwdEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
                    public boolean isAllowed(char c) {
                        // Only ASCII letters and digits pass; any other typed or pasted character
                        // is dropped, alongside the 18-character length cap.
                        String allowAllChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        if (allowAllChar.indexOf(c) != -1) {
                            return true;
                        }
                        return false;
                    }
                }
        });
        cbAgreement = v.findViewById(GrR.id.gr_cbox_register_agreement);
        agreementBtn = v.findViewById(GrR.id.gr_tv_register_agreement);
        agreementBtn.setOnClickListener(this);

        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        phoneBtn = v.findViewById(GrR.id.gr_getcode_register_dialog);
        confirmBtn = v.findViewById(GrR.id.gr_account_register_log_dialog);
        backBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setLoginAgreementText();
        weakText = new WeakReference<>(phoneBtn);
    }

    /**
     * 设置登录区域协议样式
     */
    private void setLoginAgreementText() {
        // 设置登陆界面的协议字符串，有部分需要点击和字体颜色改变
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        // The next two spans split this text by character index with an exclusive end: 5 to 9
        // covers the four characters of the user-agreement title and 10 to 14 the
        // privacy-agreement title.
        spanText.append("阅读并同意用户协议和隐私协议");
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Type 1 opens the user agreement and type 2 the privacy agreement; either dialog
                // reports back through `callback`.
                new GrRegisterAgreementDialog(getActivity(), 1, GrPhoneRegisterDialog.this).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(getActivity(), 2, GrPhoneRegisterDialog.this).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementBtn.setText(spanText);
        agreementBtn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void updata(View v) {
        title.setText(GrRUtil.string("gr_phone_register_text"));
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
        // A stored true flag starts the dialog with the box unchecked and `isAgreement` false, so
        // the user must tick it before registering.
        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        if (isAgreeModel) {
            isAgreement = !isAgreeModel;
            cbAgreement.setChecked(isAgreement);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Hides any progress dialog on every key event, not only Back.
                DialogHelper.hideProgressDialog();
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back on key-up reports a cancel code. Returning false leaves the event
                    // unconsumed, so normal Back handling still runs.
                    exitRegister();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn && instance != null) {
            instance.dismiss();
        }
        if (view == phoneBtn) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
            } else {
                // Starts the 60-second lockout before the request goes out; a failed or rejected
                // reply cancels it and restores the button.
                timer.start();
                phoneBtn.setEnabled(false);
                phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_press));
                toPhoneRegister(phone, null, null, 1);
            }
        }

        if (view == confirmBtn) {
            String phone = phoneEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // `checkInput` returns true when the input is invalid, meaning the phone or password
            // is empty.
            if (checkInput(phone, pwd)) {
                ToastUtils.toastShow(GrRUtil.string("gr_error_phone_input"));
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
            } else if (!isAgreement) {
                ToastUtils.toastShow(GrRUtil.string("gr_user_agreement_right"));
            } else {
                toPhoneRegister(phone, pwd, code, 2);
            }
        }
    }

    /**
     * Returns true, meaning reject, if either value is empty; otherwise returns false.
     */
    public boolean checkInput(String phone, String pwd) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd))
            return true;
        return false;
    }

    /**
     * 短信注册
     *
     * @param phone 手机号
     * @param pwd   密码
     * @param code  短信验证码
     */
    private void toPhoneRegister(String phone, String pwd, String code, int step) {
        // Step 1 only requests an SMS code for the phone number. Any other step validates and
        // submits phone, password and code.
        if (step == 1) {
            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
            LoginService.getInstance().phoneRegisterCode(Constants.REGISTER_PHONE_CODE, phone, this);
        } else {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
                return;
            }
            if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
                return;
            }
            // Prefixing with an empty string turns a null password into "null", length 4, so it
            // still fails this check. For example, "abc12" has 5 characters and gets the too-short
            // toast.
            if (("" + pwd).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_pwd_lower_six"));
                return;
            }
            if (("" + pwd).length() > 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_pwd_bigger_eighteen"));
                return;
            }
            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
            LoginService.getInstance().phoneRegister(Constants.REGISTER_PHONE, phone, pwd, code, this);
        }
    }

    @Override
    public void dismiss() {
        // Clears all three fields, so `login` must read the account and password before it calls
        // this.
        pwdEdit.setText("");
        phoneEdit.setText("");
        codeEdit.setText("");
        if (timer != null)
            timer.cancel();
        // Unless registration succeeded, reopens the login dialog through whichever control center
        // matches the third-party setting.
        if (dismissType != 1 && GrConnectSDK.getInstance().isSupportThird()) {
            GrControlCenter.getInstance().callbackLoginDialog();
        } else if (dismissType != 1) {
            com.solsavio.sdk.control.GrControlCenter.getInstance().callbackLoginDialog(getActivity());
        }
        super.dismiss();
    }

    /**
     * 退出注册
     */
    private void exitRegister() {
        callRegisterListener(GrCode.GR_COM_PLATFORM_ERROR_CANCELL, null);
    }

    /**
     * 获取短信验证码回调
     */
    private void phoneRegisterCodeResult(CommenHttpResult data) {
        DialogHelper.hideProgressDialog();
        // Null means a network failure from `onFailure`; the code button is unlocked so the user
        // can retry at once.
        if (data == null) {
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        // Only ret 1 counts as sent and keeps the countdown running; any other value restores the
        // button and shows the server message if present.
        if (data.getRet() == 1) {
            ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
        } else {
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
            if (!TextUtils.isEmpty(data.getMsg())) {
                ToastUtils.toastShow(data.getMsg());
            }
        }
    }

    /**
     * 手机注册回调
     */
    private void phoneRegisterResult(RegisterModel data) {
        DialogHelper.hideProgressDialog();
        if (data == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        // Success if either ret or error equals 1; anything else shows the server message and
        // reports `GR_REGISTER_FAIL`.
        if (data.getRet() == 1 ? true : (data.getError() == 1 ? true : false)) {
            ToastUtils.toastShow(GrR.string.gr_register_success);
            login();
        } else {
            // 注册失败
            if (data.getMsg() != null) {
                ToastUtils.toastShow(data.getMsg());
            }
            callRegisterListener(GrCode.GR_REGISTER_FAIL, null);
        }
    }

    /**
     * Counts 60 seconds in 1-second ticks on the code button.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division: 59,000 ms remaining displays as 59 seconds, and 999 ms as 0.
            weakText.get().setText("" + millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            weakText.get().setEnabled(true);
            weakText.get().setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            weakText.get().setText(GrRUtil.string("gr_get_phone_code"));
        }
    };

    @Override
    public void onResponse(int what, Object response) {
        switch (what) {
            // Responses are cast by request code, so each code must pair with the model type that
            // `LoginService` delivers for it.
            case Constants.REGISTER_PHONE_CODE: // 注册获取短信验证码
                phoneRegisterCodeResult((CommenHttpResult) response);
                break;
            case Constants.REGISTER_PHONE:  // 手机注册
                phoneRegisterResult((RegisterModel) response);
                break;
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        // Failures pass null, which each handler treats as a network error.
        switch (what) {
            case Constants.REGISTER_PHONE_CODE: // 注册获取短信验证码
                phoneRegisterCodeResult(null);
                break;
            case Constants.REGISTER_PHONE:  // 手机注册
                phoneRegisterResult(null);
                break;
        }
    }

    /**
     * 自动登录
     */
    private void login() {
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_logining));
        // Read before `dismiss` clears the fields.
        String account = phoneEdit.getText().toString().trim();
        String password = pwdEdit.getText().toString().trim();
        if (GrConnectSDK.getInstance().isSupportThird()) {
            GrControlCenter.getInstance().registerSuccess(getActivity(), account, password, true);
        } else {
            com.solsavio.sdk.control.GrControlCenter.getInstance().registerSuccess(getActivity(), account, password);
        }
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        RegisterBean registerBean = new RegisterBean();
        registerBean.setU(account);
        // The bean carries the account and the MD5 hash of the password rather than the plain
        // text.
        registerBean.setP(MD5Util.getMD5String(password));
        callRegisterListener(GrCode.REGISTER_SUCCESS, registerBean);
        // Must be set before `dismiss` so that it does not reopen the login dialog that is being
        // closed on the next line.
        dismissType = 1;
        GrLoginDialog.getInstance(getActivity()).dismiss();
        dismiss();
    }

    /**
     * 通知注册回调
     */
    private void callRegisterListener(int state, RegisterBean registerBean) {
        // Broadcasts the state code and optional bean to whoever listens on `UiMessageUtils`.
        UiMessageUtils.getInstance().send(state, registerBean);
    }

    /**
     * 判断软键盘是否显示
     * 1、如果软键盘显示则关闭软键盘
     * 2、否则，直接关闭输入账号页面
     */
    @Override
    public void onTouchOutside() {
        boolean isOpen = false;
        // Checks all three inputs, because any one of them may own the soft keyboard.
        if ((Util.checkInputMethodVisible(getActivity(), pwdEdit) ||
                Util.checkInputMethodVisible(getActivity(), phoneEdit)) ||
                Util.checkInputMethodVisible(getActivity(), codeEdit)) {
            isOpen = true;
        }
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            // The first touch outside only hides the keyboard; a later touch with it hidden closes
            // the dialog.
            Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the countdown so it no longer updates the button after detach, and drops the
        // static reference.
        if (timer != null)
            timer.cancel();
        instance = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void callback(boolean isAgree) {
        // Checking the box fires the change listener in `updata`, which copies `isAgree` into
        // `isAgreement`.
        isAgreeModel = !isAgree;
        cbAgreement.setChecked(isAgree);
    }
}
