/*
 * Account centre dialog. It shows the stored account name plus the real-name (fcm) and
 * phone-binding states from GrBaseInfo's session, and routes taps to password change, phone
 * binding, real-name verification, logout or a return to the float menu. Each tap that opens
 * another dialog also dismisses this one. Results come back through the WeakHandler (a bind-phone
 * request, the real-name callback) or through UiMessageUtils (bind success). While the phone is
 * unbound, onAttachedToWindow shows a reminder at most once per calendar day per account, tracked
 * in SPUtil.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.Date;

public class GrHomeDialog extends GrSmallDialog implements UiMessageUtils.UiMessageCallback {
    /**
     * Replaced by getInstance whenever the activity changes, and cleared on detach.
     */
    private static GrHomeDialog instance;
    private TextView title;
    private ImageView closeBtn;
    private Button logoutBtn;
    private TextView accountText;
    private RelativeLayout changePwdLayout;
    private RelativeLayout bindPhoneLayout;
    /**
     * 防沉迷
     */
    private RelativeLayout fcmLayout;
    private TextView fcmStatus;
    private TextView bindPhoenStatus;
    private String account;
    /**
     * Whether closing reopens GrFloatMenuDialog; overwritten by every getInstance call.
     */
    private boolean back;
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // open the phone binding dialog
                case Constants.HANDLER_BIND_PHONE:
                    // Opens the binding dialog first, then dismisses this one.
                    GrBindingPhoneDialog.getInstance(getActivity()).show();
                    GrHomeDialog.this.dismiss();
                    break;
                // real-name result (GrFcmDialog): back to the centre, which shows the new state
                case Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK:
                    // Reopens through getInstance with the stored back flag; once this dialog has
                    // detached, a new one is built and its updata reads the updated fcm state.
                    GrHomeDialog.getInstance(getActivity(), back).show();
                    break;
            }
            return false;
        }
    });

    public GrHomeDialog(Activity context) {
        super(context);
    }

    public static GrHomeDialog getInstance(Activity activity, boolean back) {
        // A new dialog is built when none exists or the cached one belongs to another activity.
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrHomeDialog(activity);
        }

        instance.back = back;
        return instance;
    }

    /**
     * Same three-way mapping as updata: "1" and "-1" make the row unclickable, any other value
     * leaves it clickable. It does nothing before initView has set the views.
     */
    public void setFcmStuta() {
        if (fcmLayout != null && fcmStatus != null) {
            if (GrBaseInfo.getInstance().getSessionObj().getFcm().equals("1")) {
                fcmStatus.setText("已认证");
                fcmLayout.setClickable(false);
            } else if (GrBaseInfo.getInstance().getSessionObj().getFcm().equals("-1")) {
                fcmStatus.setText("认证中");
                fcmLayout.setClickable(false);
            } else {
                fcmStatus.setText("未认证");
                fcmLayout.setClickable(true);
            }
        }
    }

    @Override
    public void onStart() {
        // Passes the fixed pair (0.45, 0.9) to the base onStart.
        onStart(0.45, 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(GrR.layout.gr_homepage, null);
        LogUtil.i("onCreateView");
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        title = rootView
                .findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = rootView
                .findViewById(GrR.id.gr_dialog_title_bar_button_right);
        logoutBtn = rootView.findViewById(GrR.id.gr_logout_account);
        accountText = rootView
                .findViewById(GrR.id.gr_current_account);
        changePwdLayout = rootView
                .findViewById(GrR.id.gr_personal_center_changepwd_layout);
        changePwdLayout.setOnClickListener(this);
        bindPhoneLayout = rootView
                .findViewById(GrR.id.gr_personal_center_changebindphone_layout);
        bindPhoneLayout.setOnClickListener(this);
        fcmLayout = rootView.findViewById(GrR.id.gr_personal_center_fcm_layout);
        fcmLayout.setOnClickListener(this);
        bindPhoenStatus = rootView
                .findViewById(GrR.id.gr_personal_center_changebindphone_status);
        fcmStatus = rootView.findViewById(GrR.id.gr_personal_center_fcm_status);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View rootView) {
        account = SPUtil.getString("solsavio_account");
        // String concatenation turns a null account into the text "null".
        accountText.setText("" + account);
        // Uses the views found in initView, so initView must already have run.
        if (GrBaseInfo.getInstance().getSessionObj().getFcm().equals("1")) {
            fcmStatus.setText("已认证");
            fcmLayout.setClickable(false);
        } else if (GrBaseInfo.getInstance().getSessionObj().getFcm().equals("-1")) {
            fcmStatus.setText("认证中");
            fcmLayout.setClickable(false);
        } else {
            fcmStatus.setText("未认证");
            fcmLayout.setClickable(true);
        }
        title.setText("账号");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the account field that updata fills; if updata has not run yet it is still null.
        accountText.setText("" + account);

        if (GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")) {
            bindPhoenStatus.setText("已绑定");
            bindPhoneLayout.setClickable(false);
        } else {
            bindPhoenStatus.setText("未绑定");
            bindPhoneLayout.setClickable(true);
            String solsavioNotBindLastTime = getSolsavioNotBindLastTime(account);
            long now = new Date().getTime();
            // Whole days since the epoch by integer division, e.g. now = 1,728,000,000,000 ms
            // gives day 20000. The product 86,400,000 fits in an int, and the division is done as
            // a long.
            String day = "" + now / (1000 * 3600 * 24);
            // A stored day of 19999 against today's 20000 gives 1, so the reminder shows and 20000
            // is saved; on the same day the difference is 0 and nothing shows. A stored value that
            // is not a number makes Long.valueOf throw NumberFormatException.
            if (!solsavioNotBindLastTime.equals("")) {
                if (Long.valueOf(day) - Long.valueOf(solsavioNotBindLastTime) > 0) {
                    setSolsavioNotBindLastTime(account, day);
                    showTipDialog(getActivity(), "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！", 0);
                }
            } else {
                // No day stored means this account was never reminded, so it is reminded now.
                setSolsavioNotBindLastTime(account, day);
                showTipDialog(getActivity(), "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！", 0);
            }

        }
    }

    private void showTipDialog(Activity activity, String content, int type) {
        // GrTipDialog is given this dialog's handler, where HANDLER_BIND_PHONE is handled.
        new GrTipDialog(activity, content, handler, type).show();
        GrAPI.getInstance().grUploadSDKBehavior(19);
    }

    //上次提示未绑定的天数和账号
    private void setSolsavioNotBindLastTime(String account, String day) {
        // The key includes the account, so each account keeps its own reminder day.
        SPUtil.share("solsavio_not_bind_last_time_" + account, day);
    }

    private String getSolsavioNotBindLastTime(String account) {
        return SPUtil.getString("solsavio_not_bind_last_time_" + account);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            if (instance != null) {
                instance.dismiss();
            }
            if (back) {
                GrFloatMenuDialog.getInstance(getActivity()).show();
            }

        } else if (v == logoutBtn) {
            GrAPI.getInstance().grUploadSDKBehavior(30);
            // The progress dialog is hidden first thing in the logout callback.
            DialogHelper.showProgressDialog(getActivity(), "正在切换账号，请稍后...");
            GrControlCenter.getInstance().logout(getActivity(), new SolsaVioCallBackListener.OnCallbackListener() {
                @Override
                public void callback(final int code) {
                    DialogHelper.hideProgressDialog();
                    // UI work is posted with runOnUiThread, so the callback itself does not have
                    // to run on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // logout succeeded
                            if (code == GrCode.LOGOUT_ACCOUNT_SUCCESS) {
                                // Only a success code does the logout work: the third-party path
                                // calls SolsavioUser.logout, otherwise the code is broadcast and
                                // the float view is destroyed.
                                if (GrConnectSDK.getInstance().isSupportThird()) {
                                    SolsavioUser.getInstance().logout();
                                } else {
                                    UiMessageUtils.getInstance().send(code);
                                    GrFloatView.getInstance().onDestroyFloatView();
                                }
                            }
                            // This dialog and the float menu are closed whatever code came back.
                            if (instance != null) {
                                instance.dismiss();
                            }
                            if (GrFloatMenuDialog.getInstance(getActivity()) != null) {
                                GrFloatMenuDialog.getInstance(getActivity()).dismiss();
                            }
                        }
                    });


                }
            });

        } else if (v == changePwdLayout) {
            GrAPI.getInstance().grUploadSDKBehavior(20);
            GrChangePwdDialog.getInstance(getActivity()).show();
            dismiss();

        } else if (v == bindPhoneLayout) {
            GrAPI.getInstance().grUploadSDKBehavior(23);
            // Registered so a later BIND_SUCCESS message reaches handleMessage;
            // onDetachedFromWindow removes it.
            UiMessageUtils.getInstance().addListener(this);
            GrBindingPhoneDialog.getInstance(getActivity()).show();
            dismiss();
        } else if (v == fcmLayout) {
            GrAPI.getInstance().grUploadSDKBehavior(27);
            // Lets the real-name result come back here as HANDLER_PROVE_FCM_FORCE_CALLBACK.
            GrControlCenter.getInstance().setFcmHandler(handler);
            new GrFcmDialog(getActivity(), 0).show();
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(18);
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        // Unregisters the listener added in onClick.
        UiMessageUtils.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        int code = message.getId();
        // phone binding succeeded
        if (code == GrCode.BIND_SUCCESS) {
            // Only BIND_SUCCESS is acted on; all other message ids are ignored.
            bindPhoenStatus.setText("已绑定");
            bindPhoneLayout.setClickable(false);
        }
    }
}
