/*
 * Collects and confirms a new password for the account given to the constructor and submits it
 * through LoginService.findPassword. onClick validates both fields in a fixed order and calls
 * toFindPwd, which blocks repeat submissions with isChanging until findPasswordResult runs. On
 * success the new password is stored through SPUtil, MODIFY_PASSWORD_SUCCESS is broadcast and
 * dismissType switches to 0. dismiss() then clears the saved forget-password data and returns to
 * the login dialog, while any other close reopens GrForgetPwdDialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

public class GrSetPwdDialog extends GrSmallDialog{
    private EditText pwdEdit, confermEdit;
    private TextView title;
    private TextView confirmBtn;
    private ImageView backBtn;
    private ImageView deletePwd,deleteConferm;
    
    private boolean isChanging = false;
    /**
     * Account whose password is reset; passed unchanged to findPassword.
     */
    private String account = null;
    
    // 0: password reset done, back to login; otherwise back to the forget-password dialog
    private int dismissType = 1;
    
    public GrSetPwdDialog(Activity activity,String account) {
        super(activity);
        this.account = account;
    }

    @Override
    public void onStart() {
        onStart(0.43, 0.90).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflate, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflate.inflate(GrR.layout.gr_setpwd, null);
    }

    @Override
    protected void initView(View view) {
        pwdEdit = view.findViewById(GrR.id.gr_setpwd_account_dialog);
        confermEdit = view.findViewById(GrR.id.gr_setpwd_password_dialog);

        pwdEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        confermEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        // Both fields accept at most 18 letters or digits, with other characters dropped as typed,
        // the same rule as the register dialog's password field.
        pwdEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
                    public boolean isAllowed(char c) {
                        String allowedStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        return allowedStr.indexOf(c) != -1;
                    }
                }
        });

        confermEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
                    public boolean isAllowed(char c) {
                        String allowedStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        return allowedStr.indexOf(c) != -1;
                    }
                }
        });

        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);
        
        deletePwd = view.findViewById(GrR.id.gr_setpwd_del_account_dialog);
        deletePwd.setOnClickListener(this);
        
        deleteConferm = view.findViewById(GrR.id.gr_setpwd_del_password_dialog);
        deleteConferm.setOnClickListener(this);

        confirmBtn = view.findViewById(GrR.id.gr_setpwd_log_dialog);
        confirmBtn.setOnClickListener(this);
        
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View view) {

        title.setText(GrRUtil.string("gr_resetpwd_title"));

        // Each clear icon shows only when its field gains focus with text in it, and hides when
        // focus leaves.
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = pwdEdit.getText().toString();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        deletePwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePwd.setVisibility(View.GONE);
                }
            }
        });
        
        confermEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = confermEdit.getText().toString();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                    	deleteConferm.setVisibility(View.VISIBLE);
                    }
                } else {
                	deleteConferm.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    	if (view == deletePwd) {
    		pwdEdit.setText("");
    		deletePwd.setVisibility(View.GONE);
        }
        if (view == deleteConferm) {
            confermEdit.setText("");
            deleteConferm.setVisibility(View.GONE);
        }
        // Resetting to 1 makes this close return to the forget-password dialog.
        if (view == backBtn) {
        	dismissType = 1;
            dismiss();
        }
        if (view == confirmBtn) {
            String password = pwdEdit.getText().toString().trim();
            String confirmPassword = confermEdit.getText().toString().trim();

            // The keyboard is hidden and focus cleared before validating, so the focus listeners
            // hide both clear icons and each toast appears over a closed keyboard.
            Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
            pwdEdit.clearFocus();
            confermEdit.clearFocus();

            // Checks run on the new password, then the confirmation, each for empty and then under
            // 6 characters, and finally for equality. For example, "abc123" and "abc124" pass the
            // length checks but stop at the mismatch toast.
            if (TextUtils.isEmpty(password)) {
            	 ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_not_null"));
                return;
            }
            if (("" + password).length() < 6) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_new_pwd_lower_six"));
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_comfirm_pwd_not_null"));
                return;
            }
            if (("" + confirmPassword).length() < 6) {
            	 ToastUtils.toastShow(GrRUtil.string("gr_setpwd_comfirm_pwd_lower_six"));
                return;
            }
            if (!password.equals(confirmPassword)) {
                ToastUtils.toastShow(GrRUtil.string("gr_setpwd_pwd_not_same"));
                return;
            }
            
            toFindPwd(account,password);
        }
    }

    /**
     * isChanging is set before the request so repeat clicks are ignored; both callback branches
     * reach findPasswordResult, which clears it.
     */
    private void toFindPwd(String account,String newPassword) {
    	if(isChanging) return;
        isChanging = true;    
    	DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
        LoginService.getInstance().findPassword(Constants.FIND_PASSWORD, account, newPassword, new HttpCallBack() {
			
			@Override
			public void onResponse(int requestCode, Object result) {
				findPasswordResult((CommenHttpResult)result);
			}
			
			@Override
			public void onFailure(int requestCode, String errMsg) {
				findPasswordResult(null);
			}
		});
    }

    /**
     * Clears both fields and then chooses where to go. dismissType 0 wipes the stored
     * forget-password account, phone and code and reopens the login dialog. Any other value opens
     * a new GrForgetPwdDialog.
     */
    @Override
    public void dismiss() {
        pwdEdit.setText("");
        confermEdit.setText("");
        if(dismissType == 0){
        	SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT","");
        	SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE","");
        	SPUtil.share("SOLSAVIO_FORGET_PWD_CODE","");
        	GrControlCenter.getInstance().callbackLoginDialog(getActivity());
        }else{
        	new GrForgetPwdDialog(getActivity()).show();
        }
        super.dismiss();
    }
    
    /**
     * Progress and the flag are reset first, so a null or failed reply allows another attempt. A
     * failure keeps the dialog open and shows the server message only when one is present.
     */
    private void findPasswordResult(CommenHttpResult result){
    	DialogHelper.hideProgressDialog();
    	isChanging = false;
        if(result == null){
        	ToastUtils.toastShow(GrR.string.gr_network_error);
        	return;
        }
        if(result.getRet() == 1){
        	ToastUtils.toastShow(GrRUtil.string("gr_resetpwd_success"));
        	// The password is read from the field before dismiss() clears it; swapping these steps
        	// would store an empty string.
        	SPUtil.share("solsavio_password",pwdEdit.getText().toString().trim());
        	UiMessageUtils.getInstance().send(GrCode.MODIFY_PASSWORD_SUCCESS);
        	dismissType = 0;
            dismiss();
            return;
        }else{
        	String msg = result.getMsg();
        	if(!TextUtils.isEmpty(msg)){
        		ToastUtils.toastShow(msg);
        	}
        }
    }
    
	/**
	 * With the keyboard open, an outside tap only hides it; otherwise it dismisses with
	 * dismissType unchanged, which normally returns to the forget-password dialog.
	 */
	@Override
	public void onTouchOutside() {
		boolean isOpen = Util.checkInputMethodVisible(getActivity(),pwdEdit)
				|| Util.checkInputMethodVisible(getActivity(), confermEdit);
		LogUtil.i("isOpen : "+isOpen);
		if(isOpen){
			Util.hideSoftInputForDialogFragment(pwdEdit, getActivity());
		}else{
			dismiss();
		}
	}
    
}
