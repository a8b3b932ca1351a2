/*
 * Runs the account-and-password login dialog, and also routes to phone, account and quick
 * registration, password recovery and a saved-account dropdown. Tapping the login button first
 * checks the agreement checkbox and the input lengths. It then starts a spinner and hands the
 * credentials to GrLoginControl, whose callback feeds handleResponse; that method stops the
 * spinner, or dismisses on success, and then broadcasts a result code through UiMessageUtils. The
 * constructor sets the static instance, and dismiss and onDetachedFromWindow clear it, so
 * getInstance builds a fresh dialog once the previous one is gone. The saved-account list is
 * static, shared by every instance, and supplied through setList.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavio.gamesdk.dialog.GrPhoneRegisterDialog;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrLoginControl;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录
 */
public class GrLoginDialog extends GrSmallDialog implements DialogInterface.OnKeyListener {

    private EditText accountEdit;
    private EditText pwdEdit;
    private TextView loginBtn;
    private TextView fastRegisterBtn;// 一键注册
    private TextView registerBtn;// 注册
    private TextView title;
    private ImageView loginMore;
    private TextView loginAgreement;//登录协议
    private TextView forgetPwd;
    private PopupWindow pop;
    private ImageView backBtn;
    private LinearLayout accountLayout;
    private LinearLayout regLayout;
    private ImageView imageRemote;
    private View loginProgress;
    /**
     * Static, so a list passed to setList outlives dismissal and is seen by later instances;
     * clickLoginMore and the adapter both read it.
     */
    private static List<LoginBean> loginInfoList;
    private LoginHistoryAdapter loginHistoryAdapter;
    /**
     * Set just before input validation and cleared on invalid input or in handleResponse; while
     * true, onClick returns at once for every view, so a second login cannot start during a
     * request.
     */
    private boolean isLogining = false;
    /**
     * True only while the dropdown was opened through clickLoginMore and not yet closed;
     * closePopWindow dismisses only when this is set.
     */
    private boolean isShow = false;
    private ImageView deleteAccount;
    private ImageView deletePwd;
    private boolean isAccountHasFocus = false;
    /**
     * Kept in fields so updata can apply text given to setAccountText or setPasswordText before
     * the views existed.
     */
    private String accountEditText;
    private String pwdEditText;
    private TextView phoneRegisterBtn;//手机号注册
    private TextView regPhoneTv;

    /**
     * Cleared in dismiss and onDetachedFromWindow so that getInstance never hands back a dialog
     * that has already gone away.
     */
    private static GrLoginDialog instance;
    /**
     * Read from preferences in updata; when set and the user has never logged in, the agreement
     * checkbox starts unchecked.
     */
    private boolean isAgreeModel = false;

    private ListView listView;
    private CheckBox showPwd;

    public GrLoginDialog(Activity context) {
        super(context);
        // Any construction, not only through getInstance, replaces the shared instance.
        instance = this;
    }

    public static GrLoginDialog getInstance(Activity context) {
        if (instance == null) {
            instance = new GrLoginDialog(context);
        }
        return instance;
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater layoutInflater, Bundle bundle) {
        return layoutInflater.inflate(GrR.layout.gr_login, null);
    }

    @Override
    protected void initView(View view) {
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setVisibility(View.GONE);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        accountEdit = view.findViewById(GrR.id.gr_account_login_account);
        pwdEdit = view.findViewById(GrR.id.gr_account_login_password);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        pwdEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loginBtn = view.findViewById(GrR.id.gr_account_login_log);
        loginBtn.setOnClickListener(this);
        phoneRegisterBtn = view.findViewById(GrR.id.gr_account_login_reg_phone);
        phoneRegisterBtn.setOnClickListener(this);
        regPhoneTv = view.findViewById(GrR.id.gr_account_reg_phone);
        regPhoneTv.setOnClickListener(this);

        registerBtn = view.findViewById(GrR.id.gr_account_login_reg);
        registerBtn.setOnClickListener(this);
        fastRegisterBtn = view.findViewById(GrR.id.gr_account_login_fastreg);
        fastRegisterBtn.setOnClickListener(this);
        loginMore = view.findViewById(GrR.id.gr_account_login_more);
        loginMore.setOnClickListener(this);
        forgetPwd = view.findViewById(GrR.id.gr_login_forget_password);
        forgetPwd.setOnClickListener(this);
        accountLayout = view.findViewById(GrR.id.gr_account_layout);
        regLayout = view.findViewById(GrR.id.gr_reg_layout);
        imageRemote = view.findViewById(GrR.id.gr_login_remote);
        loginProgress = view.findViewById(GrR.id.gr_login_progress);
        loginProgress.setOnClickListener(this);
        loginProgress.setVisibility(View.GONE);
        loginProgress.setOnClickListener(this);
        deleteAccount = view.findViewById(GrR.id.gr_login_del_account);
        deleteAccount.setOnClickListener(this);
        deletePwd = view.findViewById(GrR.id.gr_login_del_password);
        deletePwd.setOnClickListener(this);
        loginAgreement = view.findViewById(GrR.id.gr_tv_login_agreement);
        loginAgreement.setOnClickListener(this);
        // Outside taps do not close the dialog; the onTouchOutside override only hides the
        // keyboard.
        setCanceledOnTouchOutside(false);
        // Routes key events to onKey, where releasing Back exits through the SDK instead of simply
        // closing this dialog.
        setOnKeyListener(this);
        setLoginAgreementText();
    }

    /**
     * Builds the agreement sentence with two clickable ranges: the user-agreement phrase opens the
     * agreement dialog with type 1 and the privacy phrase opens it with type 2, both drawn in a
     * fixed color without underline.
     */
    private void setLoginAgreementText(){
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("阅读并同意用户协议和隐私协议");
        //用户协议的点击区域
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new GrRegisterAgreementDialog(getActivity(), 1,null).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                //不显示下划线
                paint.setUnderlineText(false);
                //设置字体的颜色
                paint.setColor(Color.parseColor("#C81E28"));
            }
        };

        // Indices count characters of the sentence: start 5, end 9 covers characters 5 to 8, the
        // four characters of the user-agreement phrase after the five-character lead-in.
        spannableString.setSpan(userSpan,5,9, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);


        ClickableSpan privateSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new GrRegisterAgreementDialog(getActivity(), 2,null).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                //不显示下划线
                paint.setUnderlineText(false);
                //设置字体的颜色
                paint.setColor(Color.parseColor("#C81E28"));
            }
        };

        // Characters 10 to 13 are the privacy phrase; character 9, the joining word between the
        // two phrases, is left without a span.
        spannableString.setSpan(privateSpan,10,14, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        //同时设置了新的样式和动作
        loginAgreement.setText(spannableString);
        //点击span需要设置LinkMovementMethod
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The stored flag chooses between two layouts: true shows only the single phone-registration
     * link, false shows only the regular registration row.
     */
    private void checkPhoneRegState() {
        Boolean state = SPUtil.getBoolValue("REGISTER_PHONE_STATE");
        regPhoneTv.setVisibility(state ? View.VISIBLE:View.GONE);
        regLayout.setVisibility(!state ? View.VISIBLE:View.GONE);
	}

    @Override
    protected void updata(View view) {
        // Relies on the views found in initView, so initView must have run before this.
        checkPhoneRegState();
        title.setText(GrRUtil.string("gr_login_title"));
        // Applies text stored earlier by setAccountText and setPasswordText.
        accountEdit.setText(accountEditText);
        pwdEdit.setText(pwdEditText);
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String accountTxt = accountEdit.getText().toString();
                // Any focus change on either field closes an open dropdown first.
                closePopWindow();
                if (hasFocus) {
                    // The clear icon appears only when the field gains focus with text already in
                    // it, and hides whenever focus leaves.
                    if (accountTxt != null && !accountTxt.equals("")) {
                        deleteAccount.setVisibility(View.VISIBLE);
                    }
                    isAccountHasFocus = true;
                } else {
                    deleteAccount.setVisibility(View.GONE);
                    isAccountHasFocus = false;
                }
            }
        });
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pwdTxt = pwdEdit.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (pwdTxt != null && !pwdTxt.equals("")) {
                        deletePwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePwd.setVisibility(View.GONE);
                }
            }
        });
        // The checkbox is looked up here rather than in initView, so a login click can only be
        // handled after updata has run.
        showPwd = view.findViewById(GrR.id.gr_cbox_showpwd);

        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        boolean isLogined = SPUtil.getBoolValue("solsavio_is_logined");

        // Example: with the agreement flag true and no earlier login, the box starts unchecked, so
        // the first login tap stops at the agreement toast until the user ticks it.
        if(isAgreeModel && !isLogined){
            showPwd.setChecked(false);
        }

    }

    /**
     * Replaces the static list read by clickLoginMore and LoginHistoryAdapter.
     */
    public void setList(List<LoginBean> beans) {
        loginInfoList = beans;
    }

    @Override
    public void onClick(View v) {
        if (isLogining) {
            return;
        }

        if (v == loginBtn) {
            // The keyboard is hidden and behavior 9 reported before the agreement check, so both
            // happen even when login stops there.
            hideSoftInput(getActivity(),new ArrayList<>(Arrays.asList(new EditText[]{accountEdit, pwdEdit})));
            GrAPI.getInstance().grUploadSDKBehavior(9);
            // The showPwd checkbox works as the agreement gate: unchecked means a toast and no
            // request.
            if(!showPwd.isChecked()){
                ToastUtils.toastShow(GrRUtil.string("gr_user_agreement_right"));
                return;
            }
            // Set before validation so that clicks arriving while the checks run are ignored; the
            // else branch below resets it when the input is rejected.
            isLogining = true;
            String account = accountEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            closePopWindow();

            // 长度检测
            if(checkLoginInputText(account, pwd)){
                loginProgress.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), GrR.anim.gr_login_anim);
                operatingAnim.setInterpolator(new LinearInterpolator());
                imageRemote.startAnimation(operatingAnim);
                // The response object is cast to Integer and used as the login result code.
                GrLoginControl.getInstance().startLogin(getActivity(), Constants.START_LOGIN, account, pwd, new HttpCallBack() {
                    @Override
                    public void onResponse(int requestCode, Object object) {
                        handleResponse((Integer) object);
                    }

                    @Override
                    public void onFailure(int requestCode, String errMsg) {
                        // Any transport failure is mapped to the network-error code, so the
                        // spinner stops and the network toast shows.
                        handleResponse(GrCode.NET_RETURN_NET_ERROR);
                    }
                });
            }else {
                isLogining = false;
            }

        } else if (v == phoneRegisterBtn || v == regPhoneTv) { //手机号注册
            // Each navigation branch shows the next dialog and then dismisses this one, which also
            // clears the shared instance.
            new GrPhoneRegisterDialog(getActivity()).show();
            dismiss();
        } else if (v == registerBtn) { //账号注册
            new GrRegisterDialog(getActivity()).show();
            dismiss();
        } else if (v == fastRegisterBtn) {
            new GrRegisterDialog(getActivity(), 1).show();
            dismiss();
        } else if (v == loginProgress) {
            // Reached only when no login is in progress, since the guard at the top of onClick
            // returns first during a request.
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        } else if (v == loginMore) {
            clickLoginMore();
        } else if (v == forgetPwd) {
            GrAPI.getInstance().grUploadSDKBehavior(11);
            new GrForgetPwdDialog(getActivity()).show();
            dismiss();
        } else if (v == deleteAccount) {
            // Clearing the account also empties the password field.
            accountEdit.setText("");
            pwdEdit.setText("");
            deleteAccount.setVisibility(View.GONE);
        } else if (v == deletePwd) {
            pwdEdit.setText("");
            deletePwd.setVisibility(View.GONE);
        } else {
            LogUtil.i("onClick default");
        }
    }

    /**
     * Opens or closes the saved-account dropdown and does nothing when the list is missing or
     * empty. The first call builds the popup; later calls hide it if showing or show it again,
     * until closePopWindow discards it.
     */
    private void clickLoginMore() {
        if (loginInfoList == null || loginInfoList.size() < 1) {
            return;
        }
        if (pop == null) {
            // The list view and adapter are built once and reused whenever closePopWindow has
            // discarded the popup.
            if (loginHistoryAdapter == null) {
                loginHistoryAdapter = new LoginHistoryAdapter();
                listView = new ListView(getActivity());

                listView.setDivider(getActivity().getDrawable(GrR.color.gr_white));
                listView.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1.0F));

                listView.setAdapter(loginHistoryAdapter);
            }
            // More than four saved accounts caps the height at 100dp so the list scrolls; example:
            // six entries give 100dp, three give the content height.
            int popHigth = loginInfoList.size() > 4 ? ScreenUtils.dip2px(getActivity(), 100.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width follows the account row, read at click time, so the dropdown lines up under
            // the field.
            pop = new PopupWindow(listView, accountLayout.getWidth(), popHigth);
            pop.setFocusable(true);
            pop.showAsDropDown(accountLayout);
            isShow = true;
        } else if (pop.isShowing()) {
            pop.dismiss();
            isShow = false;
        } else {
            pop.showAsDropDown(accountLayout);
            isShow = true;
        }
    }

    /**
     * Requires an account of at least 4 characters and a password of at least 6; the first failing
     * check shows its toast. Example: "abc" with "123456" fails on the account; "abcd" with
     * "12345" fails on the password.
     */
    public boolean checkLoginInputText(String account, String pwd) {

        if (account == null || account.length() < 4) {
            ToastUtils.toastShow(GrR.string.gr_grAcount_check);
            return false;
        }

        if (pwd == null || pwd.length() < 6) {
            ToastUtils.toastShow(GrR.string.gr_password_null);
            return false;
        }
        return true;
    }

    /**
     * Adapter over the static saved-account list; each row shows an account name, marks the one
     * equal to the account field and fills both fields when tapped.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LoginHistoryAdapter() {
            super();
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LogUtil.i("loginInfoList size:" + loginInfoList.size());
        }

        @Override
        public int getCount() {
            return loginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtil.i("getView position:" + position);
            final String name = loginInfoList.get(position).getU();
            final String password = loginInfoList.get(position).getP();
            Holder holder;
            // Rows are inflated once and reused; the holder stored in the tag caches the two child
            // views.
            if (convertView == null) {
                convertView = inflater.inflate(GrR.layout.gr_login_history_popup, null);

                holder = new Holder();

                holder.view = convertView
                        .findViewById(GrR.id.gr_history_account);
                holder.image = convertView
                        .findViewById(GrR.id.gr_account_is_select);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // The mark compares against the live account text, so after a tap
                // notifyDataSetChanged moves it to the chosen row.
                if (name.equals(accountEdit.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The popup is dismissed but kept, so the next clickLoginMore takes the
                        // show-again branch.
                        pop.dismiss();
                        accountEdit.setText(name);
                        pwdEdit.setText(password);
                        isShow = false;
                        loginHistoryAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }
        }
    }

    /**
     * Null is ignored, keeping any earlier value; the text is stored for updata and also set at
     * once when the field already exists.
     */
    public void setAccountText(String account) {
        if (account == null) {
            return;
        }
        this.accountEditText = account;
        if (accountEdit != null) {
            accountEdit.setText(accountEditText);
        }
    }

    public void setPasswordText(String password) {
        if (password == null) {
            return;
        }
        this.pwdEditText = password;
        if (pwdEdit != null) {
            pwdEdit.setText(pwdEditText);
        }
    }

    /**
     * Turns a login result into UI changes and a callback code. The code starts as the generic
     * login failure; network and server-message cases replace it, parameter and format errors keep
     * it, and success uses LOGIN_SUCCESS. Every path clears isLogining and sends the code.
     */
    public void handleResponse(int errorCode) {
        int callBackCode = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
        switch (errorCode) {
            case GrCode.NET_RETURN_NET_ERROR:// 网络请求失败
                imageRemote.clearAnimation();
                loginProgress.setVisibility(View.GONE);
                ToastUtils.toastShow(GrR.string.gr_network_error);
                callBackCode = GrCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;

                break;
            case GrCode.NET_RETURN_SERVER_MSG:
                loginFail();
                callBackCode = GrCode.GR_COM_PLATFORM_ERROR_SERVER_MSG;
                break;

            case GrCode.LOGIN_ERROR_PARAM:// 参数不一致
                imageRemote.clearAnimation();
                loginProgress.setVisibility(View.GONE);
                ToastUtils.toastShow(GrR.string.gr_error_parameters);
                break;
            case GrCode.LOGIN_ERROR_FORMAT:
                imageRemote.clearAnimation();
                loginProgress.setVisibility(View.GONE);
                ToastUtils.toastShow(GrR.string.gr_input_form_error);
                break;
            case GrCode.LOGIN_SUCCESS:
                dismiss();
                callBackCode = GrCode.LOGIN_SUCCESS;
                loginProgress.setVisibility(View.GONE);

                // After success, the gift tip shows only when the stored rule flag is set and the
                // session's bindPhone value is not "1".
                boolean rule = SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE");
                if (rule && !GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")) { //提示有绑定送礼

                    GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
                }

        }
        isLogining = false;
        UiMessageUtils.getInstance().send(callBackCode);
    }

    /**
     * Shows the server message from the current session, or the return code when there is no
     * message; with no session nothing is shown.
     */
    private void loginFail() {
        LoginReturn sessionObj = GrBaseInfo.getInstance().getSessionObj();
        imageRemote.clearAnimation();
        loginProgress.setVisibility(View.GONE);
        if (sessionObj != null) {
            if (sessionObj.getMsg() != null) {
                ToastUtils.toastShow(sessionObj.getMsg());
            } else {
                ToastUtils.toastShow("错误码 : " + sessionObj.getRet());
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Only the release of Back is handled, and returning true consumes it; other keys and the
        // press itself pass through as false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            GrConnectSDK.getInstance().sdkExit(getActivity(), 1);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Reports behavior 4 and clears the shared instance before the dialog closes.
        GrAPI.getInstance().grUploadSDKBehavior(4);
        instance = null;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing here too keeps a dialog removed without dismiss from being handed out again.
        instance = null;
        super.onDetachedFromWindow();
    }

    /**
     * Discards the popup so the next clickLoginMore builds one sized to the current list and row
     * width.
     */
    private void closePopWindow(){
        if(isShow  && pop != null){
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }


    @Override
    public void onTouchOutside() {
        hideSoftInput(getActivity(),new ArrayList<>(Arrays.asList(new EditText[]{accountEdit, pwdEdit})));
    }
    @Override
    public void show() {
        super.show();
        // Reported after the dialog is shown.
        GrAPI.getInstance().grUploadSDKBehavior(3);
    }

}
