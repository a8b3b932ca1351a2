/*
 * Collects a real name and an 18-character ID number and submits them for real-name verification.
 * updata pre-fills the fields from a comma-separated saved value, with the ID partly masked, and a
 * watcher clears that pre-filled ID as soon as the user deletes from it. On confirm the input is
 * validated and sent through SystemService. The numeric result is then stored via GrControlCenter,
 * refreshes the home dialog's status and is forwarded to the handler before the dialog closes.
 * type 0 lets the user back out to the home dialog, while type 1 keeps the dialog up and shows a
 * prompt.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

public class GrFcmDialog extends GrSmallDialog {
    private EditText realNameEdit, idCardEdit;
    private Button confirmBtn;
    /**
     * Set while a verification request is in flight so repeated confirm taps send only one
     * request; both callbacks clear it.
     */
    private boolean isChanging = false;
    private TextView title, realRepeat, keFuTv;
    private ImageView backBtn, closeBtn;
    private int type = 0;
    /**
     * Receives the verification result; the two-argument constructor takes it from
     * GrControlCenter's fcm handler, and when it is null no message is sent.
     */
    private WeakHandler handler;
    /**
     * Saved name and full ID from local storage; idCardLocal is what gets submitted while the ID
     * field still shows the masked form.
     */
    private String realNameLocal = "", idCardLocal = "";


    public GrFcmDialog(Activity activity,int type) {
        super(activity);
        this.type = type;
        handler = GrControlCenter.getInstance().getFcmHandler();
    }

    public GrFcmDialog(Activity activity,int type, WeakHandler handler) {
        super(activity);
        this.type = type;
        this.handler = handler;
    }

    public void onStart() {
        // Landscape gets 45% of the screen width and 90% of the height; the base class swaps the
        // two ratios in portrait.
        onStart(0.45, 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(GrR.layout.gr_fcm, null);

        LogUtil.i("onCreateView");
        return v;
    }

    @Override
    protected void initView(View v) {
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        closeBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        keFuTv = v.findViewById(GrR.id.gr_keFu);
        realRepeat = v.findViewById(GrR.id.gr_realname_repeat);
        realNameEdit = v.findViewById(GrR.id.gr_realname_edit);
        idCardEdit = v.findViewById(GrR.id.gr_idCard);
        realNameEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        idCardEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        confirmBtn = v.findViewById(GrR.id.gr_fcm_confirm_btn);
        keFuTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Only the left title-bar button is shown; onClick treats it as back, with behaviour
        // chosen by type.
        closeBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View v) {
        title.setText(GrR.string.gr_fcm_title);
        String fcmInfo = SPUtil.getString("solsavio_fcm_info");
        if (!fcmInfo.equals("")) {
            realRepeat.setVisibility(View.VISIBLE);
            String[] split = fcmInfo.split(",");
            realNameLocal = split[0];
            idCardLocal = split[1];
            realNameEdit.setText(realNameLocal);
            // For an 18-character ID this shows the first 6 characters, ten asterisks, then the
            // 16th and 17th characters, which is 18 characters in total, so it passes the length
            // check and is recognised by its asterisks.
            String idCard = idCardLocal.substring(0, 6) + "**********" + idCardLocal.substring(idCardLocal.length() - 3, idCardLocal.length() - 1);
            idCardEdit.setText(idCard);
        }
        setEditWatcher();
    }

    /**
     * Length of the ID text before each edit, recorded by the watcher so afterTextChanged can tell
     * a deletion from an insertion.
     */
    int beforeLength;
    // 文本检测
    private void setEditWatcher() {
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeLength = s.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text returns early, which also stops the setText("") below from
                // re-entering the deletion branch.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                int afterLength = s.toString().length();
                // A deletion in a pre-filled ID wipes the whole field and forgets the stored ID,
                // so the user must retype it in full; once idCardLocal is empty, later deletions
                // edit normally.
                if (beforeLength > afterLength) {
                    if (!"".equals(idCardLocal)) {
                        idCardEdit.setText("");
                        idCardLocal = "";
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // type 0 returns to the home dialog; type 1 blocks leaving until verification is done.
            if (type == 0) {
                dismiss();
                GrHomeDialog.getInstance(getActivity(), true).show();
            } else if (type == 1) {
                ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
                return;
            }
        } else if (v == confirmBtn) {
            GrAPI.getInstance().grUploadSDKBehavior(29);
            String realName = realNameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            // Checks stop at the first failure, in this order: empty name, name failing
            // Util.checkNameChinese or outside 2 to 6 characters, empty ID, ID not exactly 18
            // characters.
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_not_null"));
            } else if (!Util.checkNameChinese(realName) || realName.length() < 2 || realName.length() > 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_limt"));
            } else if (TextUtils.isEmpty(idCard)) {
                ToastUtils.toastShow(GrRUtil.string("gr_idcard_not_null"));
            } else if (idCard.length() != 18) {
                ToastUtils.toastShow(GrRUtil.string("gr_please_input_eighteen_idcard"));
            } else if (!idCard.contains("*")) {
                toSetFcm(getActivity(), realName, idCard);
            } else {
                toSetFcm(getActivity(), realName, idCardLocal);
            }
        } else if (v == keFuTv) {
            GrAPI.getInstance().grUploadSDKBehavior(42);
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }

    // 提交实名信息到服务器
    private void toSetFcm(Context context, final String realName, final String idNumber) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_progress_wait));
        SystemService.getInstance().fcm(getActivity(), realName, idNumber, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object result) {
                DialogHelper.hideProgressDialog();
                isChanging = false;
                // result is cast to int: 2 is verified and stored as "1", 1 is in progress and
                // stored as "-1", and any other value is a failure stored as "0".
                int flag = (int) result;
                if (flag == 2 ) {
                    GrControlCenter.getInstance().setFcm(getActivity(), "1");
                    ToastUtils.toastShow("实名认证成功");
                } else if (flag == 1) {
                    GrControlCenter.getInstance().setFcm(getActivity(), "-1");
                    ToastUtils.toastShow("实名认证中");
                } else {
                    GrControlCenter.getInstance().setFcm(getActivity(), "0");
                    ToastUtils.toastShow("实名认证失败");
                }
                // The raw flag, not the stored string, goes to the handler as arg1.
                GrHomeDialog.getInstance(getActivity(), true).setFcmStuta();
                if (handler !=null) {
                    Message msg =new Message();
                    msg.what =Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK;
                    msg.arg1 =flag;
                    handler.sendMessage(msg);
                }
                dismiss();
            }
            @Override
            public void onFailure(int requestCode, String error) {
                // On failure only the progress dialog and the in-flight flag are reset; the dialog
                // stays open so the user can retry.
                DialogHelper.hideProgressDialog();
                isChanging = false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Clears fields and saved values before closing, so updata on the next show re-reads them
        // from storage.
        realNameEdit.setText("");
        idCardEdit.setText("");
        realNameLocal = "";
        idCardLocal = "";
        super.dismiss();
    }

    public void show() {
        super.show();
        //日志上报
        GrAPI.getInstance().grUploadSDKBehavior(28);
    }

    @Override
    public void onTouchOutside() {
        dialogHide();
    }

    private void dialogHide() {
        // Back and outside touches first close the soft keyboard if it is up for either field;
        // only when it is hidden does type decide between dismissing and prompting.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), idCardEdit) || Util.checkInputMethodVisible(getActivity(), realNameEdit);
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(idCardEdit, getActivity());
        } else {
            if (type == 0) {
                dismiss();
            } else if (type == 1) {
                ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogHide();
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }
}
