/*
 * Runs the account login dialog. It fills the account and password fields, offers a drop-down of
 * saved logins, and sends the credentials through GrLoginControl once the agreement box is ticked
 * and both inputs pass length checks. A login click sets isLogining, which blocks every click
 * until handleResponse clears it; handleResponse stops the spinner, shows a message for the result
 * code and forwards a state through UiMessageUtils. The static instance lets getInstance reuse one
 * dialog until dismiss clears it, and text passed in before the views exist is copied into the
 * fields by updata.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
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

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.control.GrLoginControl;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrBindPhoneGiftTipsDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrRegisterDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

/**
 * 登录Dialog
 *
 */
public class GrLoginDialog extends GrSmallDialog implements DialogInterface.OnKeyListener {

	/**
	 * Static, so all instances share it; replaced only by setList and read directly by
	 * clickLoginMore and LoginHistoryAdapter.
	 */
	private static List<LoginBean> loginInfoList;

	private EditText accountEdit, passwordEdit;
	private TextView loginButton, phoneRegisterBtn, fastRegisterBtn, registerButton, title, phoneRegTv;
	private ImageView loginMore, imageRemote;
	private TextView forgetPassword;
	private ImageView deletePassword;
	private ImageView deleteAccount;
	private PopupWindow pop;
	LoginHistoryAdapter adapter;
	private View loginProgress;
	private ImageView backBtn;
	/**
	 * Text handed in by setAccountText and setPasswordText; kept so updata can apply it even when
	 * it arrives before initView has found the fields.
	 */
	private String accountEditText, passwordEditText;
	ListView listView;
	private LinearLayout accountLayout;
	private CheckBox showPassWordCB;
	/**
	 * True from a login click until handleResponse runs; while set, onClick ignores every view.
	 */
	private boolean isLogining = false;
	private TextView loginAgreement;
	/**
	 * Tracks whether pop is on screen; clickLoginMore uses it to toggle, and closePopWindow and a
	 * history row click reset it.
	 */
	private boolean isShow = false;
	private String currPassword = "";
	private LinearLayout regLayout;
	/**
	 * Set by every constructor call and cleared in dismiss, so getInstance hands out the latest
	 * dialog still open.
	 */
	private static GrLoginDialog instance;
	/** 是否勾选用户协议模式 **/
	private boolean isAgreeModel = false;

	public GrLoginDialog(Activity context) {
		super(context);
		instance = this;
	}

	/**
	 * When a dialog already exists, the Activity argument is ignored and the existing one is
	 * returned.
	 */
	public static GrLoginDialog getInstance(Activity context) {
		if (instance == null)
			instance = new GrLoginDialog(context);
		return instance;
	}

	@Override
	public void onStart() {
		// Passes 0.45 and 0.9 to the base onStart, then calls setOnOutSideListener on what it
		// returns.
		super.onStart(0.45, 0.9).setOnOutSideListener();
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(GrR.layout.gr_login, null);
		LogUtil.i("onCreate");
		return view;
	}

	@Override
	protected void initView(View view) {
		backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
		title = view.findViewById(GrR.id.gr_dialog_title_bar);

		accountEdit = view.findViewById(GrR.id.gr_account_login_account);
		passwordEdit = view.findViewById(GrR.id.gr_account_login_password);
		accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		passwordEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		loginButton = view.findViewById(GrR.id.gr_account_login_log);
		phoneRegisterBtn = view.findViewById(GrR.id.gr_account_login_reg_phone);
		phoneRegTv = view.findViewById(GrR.id.gr_account_reg_phone);
		fastRegisterBtn = view.findViewById(GrR.id.gr_account_login_fastreg);
		registerButton = view.findViewById(GrR.id.gr_account_login_reg);
		loginMore = view.findViewById(GrR.id.gr_account_login_more);
		forgetPassword = view.findViewById(GrR.id.gr_login_forget_password);
		deletePassword = view.findViewById(GrR.id.gr_login_del_password);
		deleteAccount = view.findViewById(GrR.id.gr_login_del_account);
		loginAgreement = view.findViewById(GrR.id.gr_tv_login_agreement);
		accountLayout = view.findViewById(GrR.id.gr_account_layout);
		regLayout = view.findViewById(GrR.id.gr_reg_layout);
		imageRemote = view.findViewById(GrR.id.gr_login_remote);
		loginProgress = view.findViewById(GrR.id.gr_login_progress);

		backBtn.setVisibility(View.GONE);
		loginProgress.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		fastRegisterBtn.setOnClickListener(this);
		phoneRegisterBtn.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginProgress.setOnClickListener(this);
		phoneRegTv.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
		loginMore.setOnClickListener(this);
		loginProgress.setOnClickListener(this);
		deleteAccount.setOnClickListener(this);
		deletePassword.setOnClickListener(this);
		loginAgreement.setOnClickListener(this);
		// Outside touches do not cancel the dialog, and key events go to onKey, which takes over
		// the back key.
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);

		setLoginAgreementText();
	}

	/**
	 * The span offsets must match the appended literal. preStr has 5 characters and middleStr has
	 * 4, so the first span covers 5 to 9. The second starts at 5+4+1=10, skipping the single
	 * joining character, and ends at 14. The first span opens GrRegisterAgreementDialog with 1 and
	 * the second with 2.
	 */
	private void setLoginAgreementText() {
		String preStr = "阅读并同意";
		String middleStr = "用户协议";
		String lastStr = "隐私协议";
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append("阅读并同意用户协议和隐私协议");
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				new GrRegisterAgreementDialog(getActivity(), 1, null).show();
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#C81E28"));
			}
		}, preStr.length(), preStr.length() + middleStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				new GrRegisterAgreementDialog(getActivity(), 2, null).show();
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#C81E28"));
			}
		}, preStr.length() + middleStr.length() + 1, preStr.length() + middleStr.length() + 1 + lastStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		loginAgreement.setText(spannableString);
		// ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
		loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void updata(View view) {
		// Refreshes the phone-registration views from preferences, then loads the stored text into
		// the fields, using an empty string where none was given.
		checkPhoneRegState();
		title.setText(GrRUtil.string("gr_login_title"));
		accountEdit.setText(accountEditText==null?"":accountEditText);
		passwordEdit.setText(passwordEditText==null?"":passwordEditText);
		currPassword = passwordEdit.getText().toString();

		// Any focus change in either field closes the history popup. The clear button appears only
		// when the field gains focus and is not empty, and hides whenever focus leaves.
		accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = accountEdit.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (!(account == null || account.equals(""))) {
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
				closePopWindow();
				if (hasFocus) {
					if (!(password == null || password.equals(""))) {
						deletePassword.setVisibility(View.VISIBLE);
					}
				} else {
					deletePassword.setVisibility(View.GONE);
				}
			}
		});

		// The checkbox is looked up here rather than in initView. When REGISTER_PROTOCOL_STATE is
		// true it starts unticked, so the user must tick it before onClick lets a login through.
		showPassWordCB = view.findViewById(GrR.id.gr_cbox_showpwd);
		isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
		if (isAgreeModel) {
			showPassWordCB.setChecked(false);
		}
	}

	/**
	 * 检查手机号注册状态
	 */
	private void checkPhoneRegState() {
		// When true, only phoneRegTv is shown and regLayout is hidden; when false, the reverse.
		Boolean state = SPUtil.getBoolValue("REGISTER_PHONE_STATE");
		phoneRegTv.setVisibility(state ? View.VISIBLE : View.GONE);
		regLayout.setVisibility(state?View.GONE:View.VISIBLE);
	}

	public void setList(List<LoginBean> list) {
		loginInfoList = list;
	}

	@Override
	public void onClick(View v) {
		if (isLogining)
			return;
		if (v == loginButton) {
			GrPlatform.newInstance().uploadSDKBehavior(9);
			// Returns before isLogining is set, so after the toast the dialog stays fully
			// clickable.
			if (!showPassWordCB.isChecked()) {
				ToastUtils.toastShow(GrRUtil.string("solsavio_user_agreement_right"));
				return;
			}
			// Set before validation: the else branch below resets it when the input fails, and
			// otherwise handleResponse resets it when the request ends.
			isLogining = true;
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			closePopWindow();
			if (checkLoginInputText(account, password)) {
				loginProgress.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), GRR.anim.solsavio_login_anim);
				anim.setInterpolator(new LinearInterpolator());
				imageRemote.startAnimation(anim);

				// Both callbacks end in handleResponse. onResponse treats result as an Integer
				// result code, and onFailure maps any failure to NET_RETURN_NET_ERROR.
				GrLoginControl.getInstance().startLogin(getActivity(), Constants.START_LOGIN, account, password, new HttpCallBack() {

					@Override
					public void onResponse(int responseCode, Object result) {
						handleResponse((Integer) result);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						handleResponse(GrCode.NET_RETURN_NET_ERROR);
					}
				});
			} else {
				isLogining = false;
			}
		} else if (v == phoneRegisterBtn || v == phoneRegTv) {
			// 手机号注册
			new GrPhoneRegisterDialog(getActivity()).show();
			// Each navigation branch opens the next dialog and then dismisses this one, which also
			// clears instance.
			dismiss();
		} else if (v == fastRegisterBtn) {
			// 快速注册
			new GrRegisterDialog(getActivity(), 1).show();
			dismiss();
		} else if (v == registerButton) {
			new GrRegisterDialog(getActivity()).show();
			dismiss();
		} else if (v == loginProgress) {
			// Reached only when no login is in flight, since the guard at the top returns
			// otherwise.
			imageRemote.clearAnimation();
			loginProgress.setVisibility(View.GONE);
		} else if (v == loginMore) {
			clickLoginMore();
		} else if (v == forgetPassword) {
			GrPlatform.newInstance().uploadSDKBehavior(11);
			new GrForgetPwdDialog(getActivity()).show();
			dismiss();
		} else if (v == deleteAccount) {
			// Clearing the account also clears the password, so a saved password never stays with
			// an empty account.
			accountEdit.setText("");
			passwordEdit.setText("");
			deleteAccount.setVisibility(View.GONE);
		} else if (v == deletePassword) {
			passwordEdit.setText("");
			deletePassword.setVisibility(View.GONE);
		} else {
			LogUtil.i("onClick default");
		}
	}

	/**
	 * Does nothing when no saved logins exist. The first call builds the adapter, the ListView and
	 * a popup as wide as accountLayout. Later calls toggle the same popup. After closePopWindow
	 * drops pop, the next call makes a new PopupWindow that reuses the existing list and adapter.
	 */
	private void clickLoginMore() {
		if (loginInfoList == null || loginInfoList.size() < 1)
			return;
		if (pop == null) {
			if (adapter == null) {
				adapter = new LoginHistoryAdapter();
				listView = new ListView(getActivity());
				listView.setDivider(getActivity().getDrawable(GrR.color.gr_white));
				listView.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1.0F));
				listView.setAdapter(adapter);
			}
			int size = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Up to four entries the height wraps the content; with five or more it is fixed at
			// 100dp, so the list scrolls.
			if (loginInfoList.size() > 4) {
				size = ScreenUtils.dip2px(getActivity(), 100.0F);
			}
			pop = new PopupWindow(listView, accountLayout.getWidth(), size);
			pop.showAsDropDown(accountLayout);
			isShow = true;
		} else {
			if (isShow) {
				pop.dismiss();
				isShow = false;
			} else if (!isShow) {
				pop.showAsDropDown(accountLayout);
				isShow = true;
			}
		}

	}
	
	/**
	 * The account needs at least 4 characters and the password at least 6. For account "abc" only
	 * the account toast shows and false is returned, even if the password is also short.
	 */
	public boolean checkLoginInputText(String account, String password) {
		if (account == null || account.length() < 4) {

			ToastUtils.toastShow(GRR.string.solsavio_solsavioAcount_check);
			return false;
		}
		if (password == null || password.length() < 6) {
			ToastUtils.toastShow(GRR.string.solsavio_password_null);
			return false;
		}
		return true;
	}

	/**
	 * A null argument is ignored and the previous text is kept. If the field already exists it
	 * updates at once; otherwise updata applies the text later.
	 */
	public void setAccountText(String text) {
		if (text == null)
			return;
		this.accountEditText = text;
		if (accountEdit != null) {
			accountEdit.setText(this.accountEditText);
		}
	}
	
	public void setPasswordText(String text) {
		if (text == null)
			return;
		this.passwordEditText = text;
		if(passwordEdit!=null)
			passwordEdit.setText(this.passwordEditText);
	}

	/**
	 * state starts as the login-fail code, which is what LOGIN_ERROR_FORMAT,
	 * GR_COM_PLATFORM_ERROR_PARAM and any unknown code forward. The network, server-message and
	 * success cases replace it. isLogining is cleared for every code before the state is sent.
	 */
	public void handleResponse(int msgWhat) {
		imageRemote.clearAnimation();
		loginProgress.setVisibility(View.GONE);
		int state = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
		switch (msgWhat) {
		case GrCode.NET_RETURN_NET_ERROR:
			ToastUtils.toastShow(GRR.string.solsavio_network_error);
			state = GrCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;
			break;
		case GrCode.NET_RETURN_SERVER_MSG:
			loginFail();
			state = GrCode.GR_COM_PLATFORM_ERROR_SERVER_MSG;
			break;
		case GrCode.LOGIN_ERROR_FORMAT:
			ToastUtils.toastShow(GRR.string.solsavio_input_form_error);
			break;
		case GrCode.LOGIN_SUCCESS:
			boolean isBindPhoneGift = SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE");
			dismiss();
			// After a successful login, the bind-phone gift dialog is shown only when that rule
			// flag is set and the session's bind-phone value is not "1".
			if (isBindPhoneGift && !GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")) {
				// 弹窗提示绑定手机号送礼
				GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
			}
			state = GrCode.LOGIN_SUCCESS;
			break;
		case GrCode.GR_COM_PLATFORM_ERROR_PARAM:
			ToastUtils.toastShow(GRR.string.solsavio_error_parameters);
			break;
		default:
			break;
		}
		isLogining = false;
		UiMessageUtils.getInstance().send(state);
	}

	/**
	 * Shows the server message from the session, falls back to its ret code when the message is
	 * null, and shows nothing when there is no session. When the integer read by
	 * Util.getIntFromMateData for SOLSAVIO_VERSION_TAG is 1, it also stops the spinner.
	 */
	private void loginFail() {
		LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
		int tag = Util.getIntFromMateData(GrSDK.getInstance().getContext(), "SOLSAVIO_VERSION_TAG");
		if (tag == 1) {
			imageRemote.clearAnimation();
			loginProgress.setVisibility(View.GONE);
		}
		if (loginReturn != null) {
			if (loginReturn.getMsg() != null) {
				ToastUtils.toastShow(loginReturn.getMsg());
			} else {
				ToastUtils.toastShow("错误码 : " + loginReturn.getRet());
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on ACTION_UP, so one press calls grExit once instead of on both down and up.
		// It returns true to consume the back key; other keys return false and get default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
			GrPlatform.newInstance().grExit(getActivity(), 1);
			return true;
		}
		return false;
	}

	@Override
	public void dismiss() {
		// instance is cleared before the base dismiss, so any later getInstance call builds a
		// fresh dialog.
		instance = null;
		super.dismiss();
		GrPlatform.newInstance().uploadSDKBehavior(4);
	}

	/**
	 * Does nothing while the popup is hidden. Otherwise it also drops pop, so clickLoginMore
	 * builds a new one the next time.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * 向调用者返回注册信息
	 * 
	 * @param state
	 * @param registerBean
	 */
	private void callRegisterListener(int state, RegisterBean registerBean) {
		UiMessageUtils.getInstance().send(state, registerBean);
	}

	/**
	 * Reads the static loginInfoList directly, so its row count follows that list; the constructor
	 * logs its size, so it is only built once clickLoginMore has confirmed the list is non-empty.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public LoginHistoryAdapter() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			String name = loginInfoList.get(position).getU();
			String password =  loginInfoList.get(position).getP();
			Holder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(GrR.layout.gr_login_history_popup, null);
				holder = new Holder();
				holder.view = convertView.findViewById(GrR.id.gr_history_account);
				holder.image = convertView.findViewById(GrR.id.gr_account_is_select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				// The row view, its text and its check image all take the position as their id.
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);
				// The check mark appears on the row whose name matches the current account text.
				if (name.equals(accountEdit.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Picking a row closes the popup, fills both fields and resets isShow, so
						// the next arrow tap reopens the same pop. The refresh then moves the
						// check mark to the picked account.
						pop.dismiss();
						accountEdit.setText(name);
						passwordEdit.setText(password);
						currPassword = password;
						isShow = false;
						adapter.notifyDataSetChanged();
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

	@Override
	public void onTouchOutside() {
		// The keyboard is hidden only when it is open for one of the fields; accountEdit is passed
		// even when the password field holds focus.
		boolean isAccountInputVisible = Util.checkInputMethodVisible(getActivity(), accountEdit);
		boolean isPasswordInputVisible = Util.checkInputMethodVisible(getActivity(), passwordEdit);
		boolean showInputMethod = isAccountInputVisible || isPasswordInputVisible;
		if (showInputMethod) {
			Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
		}
	}

	@Override
	public void show() {
		// The behavior upload runs after the base show, in the same way dismiss uploads after the
		// base dismiss.
		super.show();
		GrPlatform.newInstance().uploadSDKBehavior(3);
	}
}
