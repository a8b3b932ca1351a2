/*
 * Shows the account registration dialog in two modes chosen by the constructor. In normal
 * registration the user types an account and password, which toRegister sends through
 * LoginService. In one-click registration the server supplies an account and password that fill
 * the fields. Both modes end in login(), which hands the credentials to GrControlCenter, the IM
 * plugin and UiMessageUtils listeners, then closes without reopening the login dialog.
 * isRegistering blocks duplicate requests until the HTTP reply arrives, and dismissType decides
 * whether dismiss() sends the user back to the login dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.FastRegResult;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ImageUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

public class GrRegisterDialog extends GrSmallDialog implements GrRegisterAgreementDialog.AgreementCallback,HttpCallBack{
    private EditText accountEdit, passwordEdit;
    private TextView title;
    private TextView registerBtn;
    private ImageView backBtn;
    private ImageView deleteAccount;
    private ImageView deletePassword;
    private TextView agreementBtn;
    private CheckBox cbAgreement;
    /**
     * Set when a normal registration request is sent and cleared in registerResult or on the back
     * key; toRegister ignores clicks while it is set.
     */
    private boolean isRegistering = false;
    // 1: dismissed after a successful login, the login dialog is not reopened
    private int dismissType = 0;

    /**
     * Mirrors the agreement checkbox; the register button refuses to proceed while it is false.
     * Starts true, but updata sets it false when REGISTER_PROTOCOL_STATE is stored as true.
     */
    private boolean isAgreement = true;
    
    private FastRegResult fastResult;
	private LinearLayout agreementLayout;
	
	/**
	 * Loaded from REGISTER_PROTOCOL_STATE in updata; when true the checkbox starts unticked.
	 * callback() later sets it to the opposite of the user's choice.
	 */
	private boolean isAgreeModel = false;
	// 0: normal register, 1: fast (one-click) register
	private int type = 0;

    public GrRegisterDialog(Activity activity) {
        super(activity);
        type = 0;
    }
    public GrRegisterDialog(Activity activity,int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.90).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflate, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
        return inflate.inflate(GrR.layout.gr_register, null);
    }

    @Override
    protected void initView(View view) {
    	agreementLayout = view.findViewById(GrR.id.gr_forget_password_layout);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);

        accountEdit = view.findViewById(GrR.id.gr_account_register_account_dialog);
        passwordEdit = view.findViewById(GrR.id.gr_account_register_password_dialog);


        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        passwordEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Account input is capped at 18 characters and limited to ASCII letters, digits and
        // underscore; other characters are dropped as typed or pasted. With the 6-character
        // minimum in toRegister, a normally registered account is 6 to 18 characters long.
        accountEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
                    public boolean isAllowed(char c) {
                        String allowedStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                        return allowedStr.indexOf(c) != -1;
                    }
                }
        });

        // Same 18-character cap but without the underscore, so only letters and digits get
        // through.
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18),
                new LoginFilter.UsernameFilterGeneric() {
                    @Override
                    public boolean isAllowed(char c) {
                        String allowedStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        return allowedStr.indexOf(c) != -1;
                    }
                }
        });
         cbAgreement = view
                 .findViewById(GrR.id.gr_cbox_register_agreement);
         agreementBtn = view
                 .findViewById(GrR.id.gr_tv_register_agreement);
        agreementBtn.setOnClickListener(this);
        deleteAccount = view.findViewById(GrR.id.gr_register_del_account_dialog);
        deleteAccount.setOnClickListener(this);
        deletePassword = view.findViewById(GrR.id.gr_register_del_password_dialog);
        deletePassword.setOnClickListener(this);

        registerBtn = view.findViewById(GrR.id.gr_account_register_log_dialog);
        registerBtn.setOnClickListener(this);

        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setLoginAgreementText();
    }

    /**
     * Builds the agreement line with two tappable ranges, each opening GrRegisterAgreementDialog
     * with this dialog as its callback, so agreeing there ticks the checkbox through callback().
     */
    private void setLoginAgreementText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("阅读并同意用户协议和隐私协议");
        // Span offsets are character indexes into the fixed text: 5 to 9 covers the four
        // characters of the user agreement phrase and 10 to 14 the privacy phrase, so changing the
        // text means recomputing both ranges.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(getActivity(), 1, GrRegisterDialog.this).show();
            }

            // Overrides the default link look so the range is drawn in the given colour with no
            // underline.
            public void updateDrawState(@NonNull android.text.TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(getActivity(), 2, GrRegisterDialog.this).show();
            }

            public void updateDrawState(@NonNull android.text.TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        agreementBtn.setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
        // only renders.
        agreementBtn.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private boolean isFastReg(){
    	return type == 1;
    }

    /**
     * Applies the mode, then installs the field, checkbox and back-key listeners. Fast
     * registration shows the password in clear text and requests a generated account. It also
     * hides the back button, which only onResult's failure branches reveal again.
     */
    @Override
    protected void updata(View view) {
    	  if(isFastReg()){
    		  passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    		  getRandomAccount(getActivity());
    		  backBtn.setVisibility(View.GONE);
    	  }else{
    		  backBtn.setVisibility(View.VISIBLE);
    	  }
    	
    	  title.setText(GrRUtil.string("gr_register_title"));
    	  // The one-click title replaces the resource title, and the dialog stops being cancelable
    	  // by the system back action.
    	  if(type == 1){
    		  title.setText("一键注册");
    		  setCancelable(false);
    	  }
    	
        // The clear icon appears only when the field gains focus with text already in it; typing
        // into an empty focused field does not show it, since only focus changes are watched.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = accountEdit.getText().toString();
                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        deleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteAccount.setVisibility(View.GONE);
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = passwordEdit.getText().toString();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        deletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePassword.setVisibility(View.GONE);
                }
            }
        });

        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });
        // A stored true flag starts with the box unticked and isAgreement false, forcing an
        // explicit tick; otherwise both keep their current state.
        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        if (isAgreeModel) {
            isAgreement = !isAgreeModel;
            cbAgreement.setChecked(isAgreement);
        }


        // On back-key release the progress dialog is hidden, isRegistering is reset so a later
        // request can go out, and REGISTER_CANCEL is broadcast; returning false leaves the key to
        // the dialog's normal handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    DialogHelper.hideProgressDialog();
                    isRegistering = false;
                    exitRegister();
                }

                return false;
            }
        });
    }

    /**
     * Dispatches by view identity; the checks are separate ifs, but a click matches only one view.
     */
    @Override
    public void onClick(View view) {
        if (view == deleteAccount) {
            // Clearing the account also clears the password.
            accountEdit.setText("");
            passwordEdit.setText("");
            deleteAccount.setVisibility(View.GONE);
        }

        if (view == deletePassword) {
            passwordEdit.setText("");
            deletePassword.setVisibility(View.GONE);
        }

        if (view == backBtn) {
           dismiss();
        }

        // Agreement is checked first, then non-empty fields. Fast mode skips toRegister and its
        // length checks, going straight to login() with whatever the fields hold, normally the
        // account filled in by onResult.
        if (view == registerBtn) {
        	 if (!isAgreement) {
                 ToastUtils.toastShow(GrRUtil.string("gr_user_agreement_right"));
                 return;
             }
            String account = accountEdit.getText().toString().trim();
            String pwd = passwordEdit.getText().toString().trim();
            if (!checkInput(account, pwd)) {
                ToastUtils.toastShow(GrR.string.gr_error_input);
                return;
            }
            if(isFastReg()){
           	 login();
           }else{
           	toRegister(getActivity(), account, pwd);
           }
            
        }
    }

    @Override
    public void show() {
        super.show();
        GrAPI.getInstance().grUploadSDKBehavior(2);
    }

    /**
     * Only rejects empty values; length and character limits come from the input filters and
     * toRegister.
     */
    public boolean checkInput(String account, String pwd) {
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd));
    }

    private void toRegister(Context context, String account, String password) {

    	if(isRegistering) return;
    	
        // Appending an empty string yields the text null instead of throwing if the value were
        // null; here it is just the trimmed length, e.g. "abc12" gives 5 and is rejected with a
        // toast before any request.
        int length = (account + "").length();

        if (length < 6) {
        	 ToastUtils.toastShow("账号不能小于6个字符");
            return;
        }
        if ((password + "").length() < 6) {
        	ToastUtils.toastShow("密码不能小于6个字符");
            return;
        }

        // The flag is set before the request, so a second click during the round trip is dropped
        // until registerResult or the back key clears it.
        isRegistering = true;
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_registering));

        // Passing this as the callback routes the reply through onResponse or onFailure into
        // registerResult.
        LoginService.getInstance().register(context, Constants.REGISTER,account, password,this);
    }

    /**
     * Clears both fields; unless dismissType is 1, which only login() sets, control goes back to
     * the login dialog, so the back button, back key and outside taps all return there.
     */
    @Override
    public void dismiss() {

        accountEdit.setText("");
        passwordEdit.setText("");
        if(dismissType != 1){
        	GrControlCenter.getInstance().callbackLoginDialog(getActivity());	
        }
        super.dismiss();
    }

    private void exitRegister() {
        callRegisterListener(GrCode.REGISTER_CANCEL, null);
    }

    /**
     * Broadcasts the result code and optional bean through UiMessageUtils to whichever listeners
     * are registered there.
     */
    private void callRegisterListener(int code, RegisterBean registerBean) {
        UiMessageUtils.getInstance().send(code, registerBean);
    }
    
    private void getRandomAccount(Context context){
    	GrAPI.getInstance().grUploadSDKBehavior(5);
    	LogUtil.i("execute random account");
    	// The anonymous callback ignores the -999 request code; both branches funnel into
    	// onResult, with null marking a failure.
    	LoginService.getInstance().getRandomAccount(getActivity(), -999, new HttpCallBack() {
			
			@Override
			public void onResponse(int requestCode, Object result) {
				onResult((FastRegResult)result);
			}
			
			@Override
			public void onFailure(int requestCode, String errMsg) {
				onResult(null);
			}
		});
    }
    
    /**
     * On a null reply or a ret other than 1, it shows the server message or a network error and
     * reveals the back button so the user can leave.
     */
    private void onResult(FastRegResult regResult){
    	if(regResult == null){
    		ToastUtils.toastShow(GrR.string.gr_network_error);
    		backBtn.setVisibility(View.VISIBLE);
    		return;
    	}
    	if(regResult.getRet() != 1){
    		String msg = regResult.getMsg();
    		if(!TextUtils.isEmpty(msg)){
    			 ToastUtils.toastShow(regResult.getMsg());
    		}else{
    			ToastUtils.toastShow(GrR.string.gr_network_error);
    		}
    		backBtn.setVisibility(View.VISIBLE);
    		return;
    	}
    	String user = regResult.getUname();
    	String pwd = regResult.getPwd();
    	
    	// A success reply with an empty name or password leaves the fields empty and editable, and
    	// the back button stays hidden.
    	if(TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)){
    		ToastUtils.toastShow(getActivity(), GrRUtil.string("gr_no_account_obtained"));
    	}else{
	        accountEdit.setText(regResult.getUname());
	        passwordEdit.setText(regResult.getPwd());
	        // Saves a screenshot of the dialog with the generated account to the device
	        Bitmap bitmap = ScreenUtils.snapShotDialog(getActivity(), this);
	        boolean result = ImageUtils.saveImageToSdCard(getActivity(), bitmap);
	        // Locking the fields keeps the values shown in the saved screenshot equal to those
	        // login() later reads.
	        accountEdit.setEnabled(false);
	        passwordEdit.setEnabled(false);
	        if(result){
	        	ToastUtils.toastShow(getActivity(),GrRUtil.string("gr_save_account_to_phone"));
	        }
    	}
        
    }
    
    /**
     * Success is ret == 1 or, failing that, an error field equal to 1. For example, ret 0 with
     * error 1 still logs in. Ret 0 with error 5 shows any server message, broadcasts
     * GR_REGISTER_FAIL and leaves the dialog open for another try.
     */
    private void registerResult(RegisterModel model){
    	// Progress and the in-flight flag are reset before any branch, so every reply, null
    	// included, unblocks the button.
    	DialogHelper.hideProgressDialog();
    	isRegistering = false;
        if(model == null){
        	ToastUtils.toastShow(GrR.string.gr_network_error);
        	return;
        }
        int error = 0;
        if(model.getRet() == 1 ){
        	error = 1;
        }else{
        	error = model.getError();
        }
        
        if(error == 1){
        	ToastUtils.toastShow(GrR.string.gr_register_success);
        	login();
        }else{
    	    if(model.getMsg() != null){
    	    	 ToastUtils.toastShow(model.getMsg());
    	    }
        	callRegisterListener(GrCode.GR_REGISTER_FAIL, null);
        }
    }

    /**
     * Reads the credentials before dismiss() clears the fields. GrControlCenter gets the plain
     * password, while the IM plugin and the RegisterBean get its MD5 string.
     */
    private void login() {
        DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getActivity().getString(GrR.string.gr_is_logining));
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        GrControlCenter.getInstance().registerSuccess(getActivity(), account, password);
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        SolsavioIM.getInstance().publishRegister(account, MD5Util.getMD5String(password), "log", 1);

        RegisterBean registerBean = new RegisterBean();
        registerBean.setU(account);
        registerBean.setP(MD5Util.getMD5String(password));
        callRegisterListener(GrCode.REGISTER_SUCCESS, registerBean);
        
        // dismissType 1 stops dismiss() from reopening the login dialog, because registerSuccess
        // has already been handed the new account.
        dismissType = 1;
        dismiss();
    }
	@Override
	public void onResponse(int requestCode, Object result) {
		registerResult((RegisterModel)result);
	}
	
	@Override
	public void onFailure(int requestCode, String msg) {
		registerResult(null);
	}
	
	/**
	 * An outside tap first closes the soft keyboard if either field has it open; only a tap with
	 * the keyboard closed dismisses, and never in fast mode.
	 */
	@Override
	public void onTouchOutside() {
		boolean isOpen = Util.checkInputMethodVisible(getActivity(),accountEdit)
				|| Util.checkInputMethodVisible(getActivity(), passwordEdit);
		if(isOpen){
			Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
		}else{
			if(type != 1){
				dismiss();
			}
		}
	}
	/**
	 * Called from GrRegisterAgreementDialog; if the state changes, setting the checkbox fires its
	 * change listener, which brings isAgreement into line.
	 */
	@Override
	public void callback(boolean agree) {
		isAgreeModel = !agree;
		cbAgreement.setChecked(agree);
	}
}
