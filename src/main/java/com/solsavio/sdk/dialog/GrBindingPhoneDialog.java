/*
 * Binds a phone number in two steps: request an SMS code, then submit that code. `onClick`
 * validates the input, and `toGetBinding` sends one request through `LoginService` with this
 * dialog as callback. `onResponse` and `onFailure` route the reply by action type to
 * `getCodeResult` or `bindPhoneResult`. `isChanging` allows only one request in flight at a time.
 * `type` chooses the scenario: with 1, gift data is preloaded and `GrGetGiftCodeDialog` follows a
 * successful bind; with 0, success is broadcast and the back button returns to the home dialog. A
 * 60-second timer locks the send-code button and shows a countdown on it.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.SystemService;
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
 * @ClassName GrBindingPhoneDialog
 */
public class GrBindingPhoneDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Shared instance without locking; cleared in `onDetachedFromWindow` so a later `getInstance`
     * builds a new dialog.
     */
    private static GrBindingPhoneDialog instance = null;
    private ImageView backBtn;
    private ImageView closeBtn;
    private TextView title;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView phoneBtn;
    private Button codeBtn;
    private WeakReference<TextView> weakText;

    private TextView tipsTv;
    private ImageView iconIv;

    private int type = 0;//绑定场景：1、手机号有礼 0、个人中心

    /**
     * 单例对象实例
     */
    public static GrBindingPhoneDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrBindingPhoneDialog(activity);
        }
        return instance;
    }

    /**
     * The action only applies when no instance exists yet; an existing dialog is returned with the
     * `type` it was built with.
     */
    public static GrBindingPhoneDialog getInstance(Activity activity,int action) {
        if (instance == null) {
            instance = new GrBindingPhoneDialog(activity,action);
        }
        return instance;
    }

    public void onStart() {
        onStart(0.45, 0.9);
    }

    public GrBindingPhoneDialog(Activity activity) {
        super(activity);
        type=0;
    }

    public GrBindingPhoneDialog(Activity activity,int aciontype) {
        super(activity);
       type=aciontype;
    }

    @Override
    public View bindLayout(LayoutInflater inflater,
                              Bundle savedInstanceState) {
        View root = inflater.inflate(GrR.layout.gr_bindingphone, null);
        LogUtil.i("onCreateView");
        return root;
    }

    @Override
    protected void initView(View v) {
        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        phoneEdit = v.findViewById(GrR.id.gr_bindingphone_phone_edit);
        codeEdit = v.findViewById(GrR.id.gr_bindingphone_code_edit);
        phoneEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        codeEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        phoneBtn = v.findViewById(GrR.id.gr_bindingphone_phone_Btn);
        codeBtn = v.findViewById(GrR.id.gr_bindingphone_code_btn);
        tipsTv=v.findViewById(GrR.id.gr_bindingphone_gift_tips);
        iconIv=v.findViewById(GrR.id.gr_bindingphone_gift_icon);
        phoneBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        closeBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(this);

        // The countdown timer reaches the send-code button only through this reference.
        weakText = new WeakReference<>(phoneBtn);
    }

    @Override
    protected void updata(View v) {
        title.setText(GrR.string.gr_personal_center_bindphone);
        // The gift section appears only when the stored flag is true and the dialog came from the
        // gift path. Fetching the gift data here lets `bindPhoneResult` usually open the gift
        // dialog without waiting.
        if (SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE") && type == 1){
            getBindPhoneGift();
            tipsTv.setVisibility(View.VISIBLE);
            iconIv.setVisibility(View.VISIBLE);
            // The string resource takes four arguments, filled with font tags so two parts are
            // coloured and a line break follows the first. `Html.fromHtml` turns the markup into
            // styled text.
            String tips = String.format(getActivity().getResources().getString(GrRUtil.string("gr_bind_phone_gift_tips_text")),
                    "<font color=#C81E27>", "</font><br>", "<font color=#C81E27>", "</font>");
            tipsTv.setText(Html.fromHtml(tips));
        }
    }

    @Override
    public void onClick(View v) {

        if (v == backBtn) {
            if (instance != null)
                instance.dismiss();
            // In gift mode, back only closes this dialog; otherwise it returns to the home dialog.
            if(type !=1){
                GrHomeDialog.getInstance(getActivity(),true).show();
            }

        } else if (v == phoneBtn) {
            // Code 25 is reported before validation, so taps rejected below are counted too.
            GrAPI.getInstance().grUploadSDKBehavior(25);
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow("请输入手机号码");
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow("手机号码格式错误");
            } else {
                // The button is locked and the countdown started before the reply arrives. A reply
                // with ret other than 1 unlocks the button at once, but a null result leaves it
                // locked until the 60 seconds run out.
                timer.start();
                phoneBtn.setEnabled(false);
                phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_press));
                toGetBinding(getActivity(), phone, 1);
            }
        } else if (v == codeBtn) {
            GrAPI.getInstance().grUploadSDKBehavior(26);
            String code = codeEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow("请输入手机号码");
            } else if (!CheckPhoneUtils.isPhoneLegal(phone)) {
                ToastUtils.toastShow("手机号码格式错误");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow("请输入验证码");
            } else {
                // Only the code is passed for binding; the phone number is checked above but not
                // sent with this call.
                toGetBinding(getActivity(), code, 2);
            }
        }
    }

    private boolean isChanging = false;

    /**
     * `code` carries the phone number when action is 1 and the SMS code when action is 2. Taps
     * while `isChanging` is set are ignored, and both result handlers reset the flag, including on
     * null.
     */
    private void toGetBinding(Context cxt, String code, int action) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        // Hidden again by whichever result handler receives the reply.
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                getActivity().getString(GrR.string.gr_progress_wait));

        if (action == 1) {
            LoginService.getInstance().getPhoneCode(Constants.PHONE_CODE, code, this);
        } else {
            LoginService.getInstance().bindPhone(Constants.BIND_PHONE, code, this);
        }
    }


    @Override
    public void dismiss() {
        // Stops the countdown and clears both fields so a reopened dialog starts empty.
        if (timer != null) {
            timer.cancel();
        }
        phoneEdit.setText("");
        codeEdit.setText("");
        super.dismiss();
    }

    /**
     * A null result stands for a failed request coming from `onFailure`; ret equal to 1 means the
     * code was sent.
     */
    private void getCodeResult(final CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            ToastUtils.toastShow("验证码已发送");
        } else {
            // On rejection, stop the countdown and restore the button so the user can ask again
            // immediately.
            timer.cancel();
            phoneBtn.setEnabled(true);
            phoneBtn.setBackground(getActivity().getDrawable(GrR.drawable.gr_btn_code_nom));
            phoneBtn.setText("获取验证码");
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    private GiftBean giftBean;
    private GiftBean.GiftDatas giftDatas;
    private boolean giftReload = false;

    private void bindPhoneResult(final CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            ToastUtils.toastShow("绑定成功");
            // Marks the account as bound in `GrControlCenter` before any scenario-specific step.
            GrControlCenter.getInstance().setBindPhone("1");

            if (type==0){
                // Personal-centre path: other UI is told through `UiMessageUtils` that binding
                // succeeded.
                UiMessageUtils.getInstance().send(GrCode.BIND_SUCCESS);
                if (instance != null)
                    instance.dismiss();
            }else{
                // If the gift list has not arrived yet, `giftReload` makes the pending fetch open
                // the gift dialog once a matching gift is found, after this dialog has already
                // closed.
                if (giftDatas==null){
                    giftReload=true;
                    getBindPhoneGift();
                    instance.dismiss();
                }else{
                    if (instance != null && giftDatas!=null) {
                        new GrGetGiftCodeDialog(getActivity(),giftDatas).show();
                        instance.dismiss();
                    }
                }

            }

        } else {
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    @Override
    public void onResponse(int actionType, Object result) {
        // `actionType` is the constant given to `LoginService` in `toGetBinding`, so each reply
        // reaches the handler for its own request.
        switch (actionType) {
            case Constants.PHONE_CODE: {
                getCodeResult((CommenHttpResult) result);
                break;
            }

            case Constants.BIND_PHONE: {
                bindPhoneResult((CommenHttpResult) result);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(int actionType, String errMsg) {
        switch (actionType) {
            case Constants.PHONE_CODE: {
                // Failures are mapped to a null result so the handlers show the network error and
                // release `isChanging`.
                getCodeResult(null);
                break;
            }
            case Constants.BIND_PHONE: {
                bindPhoneResult(null);
                break;
            }
            default:
                break;
        }
    }

    private void getBindPhoneGift(){
        // Keeps the gift whose `is_bp` equals 1. The loop does not stop at a match, so the last
        // match is kept while a pending reload opens for the first match. For example, with [A(0),
        // B(1), C(1)], `giftDatas` ends as C but the dialog shows B.
        SystemService.getInstance().getGiftData(getActivity(), new HttpCallBack() {
            @Override
            public void onResponse(int actionType, Object result) {
                giftBean = ((GiftBean) result);
                for (GiftBean.GiftDatas datas :giftBean.getData()) {
                    if (datas != null && datas.getIs_bp()==1){
                        giftDatas = datas;
                        if (giftReload){
                            new GrGetGiftCodeDialog(getActivity(),giftDatas).show();
                            giftReload=false;
                        }
                    }
                }
            }

            // Errors are ignored, so `giftDatas` stays null and a later bind takes the reload
            // path.
            @Override
            public void onFailure(int actionType, String errMsg) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Reports behaviour code 24 every time the dialog is shown.
        GrAPI.getInstance().grUploadSDKBehavior(24);
    }

    @Override
    public void onTouchOutside() {
        // A tap outside first hides the keyboard if it is open for the phone field; only a tap
        // with the keyboard closed dismisses the dialog.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(),phoneEdit);
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(phoneEdit,getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 60000 ms with 1000 ms ticks; each tick shows whole seconds left, so 59500 ms displays 59.
     * `onFinish` unlocks the button and restores its label.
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
            weakText.get().setText("获取验证码");
        }
    };
}
