/*
 * Changes the account password. On confirm, three fields are validated, then
 * `LoginService.changePassword` is called with the account taken from `GrControlCenter` and this
 * dialog as callback. Every reply, successful or failed, ends in `pswResult`, which hides the
 * progress dialog and releases the `isChanging` guard that blocks duplicate submissions. Success
 * clears a stored login flag and closes the dialog. Back returns to `GrHomeDialog`, and one shared
 * instance is kept until the window detaches.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

/**
 * @ClassName GrChangePwdDialog
 */
public class GrChangePwdDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Shared instance without locking; set back to null in `onDetachedFromWindow`.
     */
    private static GrChangePwdDialog instance = null;
    private ImageView backBtn;
    private ImageView closeBtn;
    private TextView title;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button confirmBtn;

    /**
     * 单例对象实例
     */
    public static GrChangePwdDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrChangePwdDialog(activity);
        }
        return instance;
    }


    public void onStart() {
        onStart(0.45, 0.9);
    }

    public GrChangePwdDialog(Activity activity) {
        super(activity);
    }


    @Override
    public View bindLayout(LayoutInflater inflater,
                              Bundle savedInstanceState) {
        // Puts the window in fullscreen mode before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View root = inflater.inflate(GrR.layout.gr_changepwd, null);
        LogUtil.i("onCreateView");
        return root;
    }

    @Override
    protected void initView(View v) {
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        closeBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_right);

        oldPwdEdit = v.findViewById(GrR.id.gr_changepwd_old_pwd);
        newPwdEdit = v.findViewById(GrR.id.gr_changepwd_new_pwd);
        confirmPwdEdit = v.findViewById(GrR.id.gr_changepwd_confirm_pwd);

        oldPwdEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        newPwdEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        confirmPwdEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        confirmBtn = v.findViewById(GrR.id.gr_changepwd_confirm_btn);

        closeBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);

        backBtn.setOnClickListener(this);

        confirmBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View v) {
        title.setText(GrR.string.gr_changepwd_title);
    }

    @Override
    public void onClick(View v) {
        // Closes this dialog and reopens the home dialog in its place.
        if (v == backBtn) {
            if (instance != null)
                instance.dismiss();
            GrHomeDialog.getInstance(getActivity(),true).show();
        } else if (v == confirmBtn) {
            // Code 22 is reported on each confirm tap, even when validation then fails.
            GrAPI.getInstance().grUploadSDKBehavior(22);
            String oldPwd = oldPwdEdit.getText().toString().trim();
            String newPwd = newPwdEdit.getText().toString().trim();
            String confirmPwd = confirmPwdEdit.getText().toString().trim();
            // Checks run in order and only the first failure is shown. Lengths are counted after
            // trimming and must be 6 to 18: "12345" is too short, and 19 characters is too long.
            // The confirmation must equal the new password exactly.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.toastShow("旧密码不能为空");
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.toastShow("新密码不能为空");
            } else if ((""+newPwd).length() < 6) {
                ToastUtils.toastShow("新密码不能小于6个字符");
            } else if ((""+newPwd).length() > 18) {
                ToastUtils.toastShow("新密码不能大于18个字符");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtils.toastShow("确认密码不能为空");
            } else if ((""+confirmPwd).length() < 6) {
                ToastUtils.toastShow("确认密码不能小于6个字符");
            } else if ((""+confirmPwd).length() > 18) {
                ToastUtils.toastShow("确认密码不能大于18个字符");
            } else if (!newPwd.equals(confirmPwd)) {
                ToastUtils.toastShow("密码不一致");
            }else {
                toChangePwd(getActivity(), GrControlCenter.getInstance().getAccount(getActivity()), oldPwd, newPwd);
            }
        }
    }

    private boolean isChanging = false;

    /**
     * Ignores repeat submissions while a request is pending; `cxt` is what gets passed on to
     * `LoginService`.
     */
    private void toChangePwd(Context cxt, String accountStr, String oldPwd, String newPwd) {
        if (isChanging) {
            return;
        }
        isChanging = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
                getActivity().getString(GrR.string.gr_progress_wait));
        LoginService.getInstance().changePassword(cxt,Constants.CHANGE_PASSWORD, accountStr, oldPwd, newPwd,this);
    }


    @Override
    public void dismiss() {
        // Clears all three password fields so they are empty if the dialog is opened again.
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        confirmPwdEdit.setText("");
        super.dismiss();
    }

    private void pswResult(final CommenHttpResult result){
        DialogHelper.hideProgressDialog();
        isChanging = false;
        if (result == null) {
            ToastUtils.toastShow(GrR.string.gr_network_error);
            return;
        }
        if (result.getRet() == 1) {
            ToastUtils.toastShow("修改密码成功");
            // Stores false under this key in shared preferences after a successful change.
            SPUtil.share("solsavio_login",false);
            if (instance != null)
                instance.dismiss();
        } else {
            // Unlike the bind dialog, an empty message is still shown; only null is skipped.
            if (result.getMsg() != null) {
                ToastUtils.toastShow(result.getMsg());
            }
        }
    }

    @Override
    public void onResponse(int actionType, Object result) {
        // Only one kind of request is sent, so every reply goes to `pswResult` without checking
        // `actionType`.
        pswResult((CommenHttpResult) result);
    }

    @Override
    public void onFailure(int actionType, String errMsg) {
        pswResult(null);
    }

    @Override
    public void show() {
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(21);
    }

    @Override
    public void onTouchOutside() {
        // If the keyboard is open for any of the three fields, a tap outside only hides it;
        // otherwise the tap dismisses the dialog.
        boolean isOpen = (Util.checkInputMethodVisible(getActivity(),oldPwdEdit)
                ||Util.checkInputMethodVisible(getActivity(),newPwdEdit)
                ||Util.checkInputMethodVisible(getActivity(),confirmPwdEdit)
        );
        LogUtil.i("isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(oldPwdEdit,getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the instance makes the next `getInstance` build a new dialog.
        instance = null;
        super.onDetachedFromWindow();
    }
}
