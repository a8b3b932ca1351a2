/*
 * Drives the SDK's login and logout flow: `login()` shows a progress dialog and requests both the
 * saved account history and the coin rate, passing this object as the callback. `onResponse` and
 * `onFailure` route each reply by request code. A history reply is cached in `historyLoginResult`,
 * then either starts a login with stored credentials or opens the login dialog. Login results go
 * out through `UiMessageUtils`, and logout results go to the static listener. `inital` must run
 * first, because `login()` and the history callbacks use the context it stores and cast it to
 * `Activity`.
 */
package com.solsavio.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.List;

/**
 * Implementing `HttpCallBack` lets every request issued here report back to this one object, so
 * the request code alone tells the replies apart.
 */
public class GrControlCenter  implements HttpCallBack {

	private Context context;
	/**
	 * Holds the last successful history reply. It stays null until the first `HISTORY_ACCOUNTS`
	 * response arrives, because `onFailure` does not assign it.
	 */
	private HistoryLoginResult historyLoginResult;
	private WeakHandler fcmHandler = null;
	private static GrControlCenter instance=null;
	/**
	 * Created lazily on first call, with no synchronization.
	 */
	public static GrControlCenter getInstance(){
		if(instance==null){
			instance=new GrControlCenter();
		}
		return instance;
	}

	private GrControlCenter(){

	}
	
	public void setFcmHandler(WeakHandler fcmHandler) {
		this.fcmHandler = fcmHandler;
	}
	
	public WeakHandler getFcmHandler() {
		return fcmHandler;
	}
	
	/**
	 * Counts as logged in only when a token exists and its user ID is nonzero.
	 */
	public boolean isLogin(){
		return GrSDK.getInstance().getUToken()!=null&&GrSDK.getInstance().getUToken().getUserID()!=0;
	}
	
	public String getAccount(Context context){

		return SPUtil.getString("solsavio_account");
	}

	/**
	 * The context is stored even when the app ID or app key is empty and the parameter error code
	 * is returned.
	 */
	public int inital(Context context){
		
		this.context = context;

		String appId = GrBaseInfo.getInstance().getAppId();

		String appkey = GrBaseInfo.getInstance().getAppKey();

		if(TextUtils.isEmpty(appId)||TextUtils.isEmpty(appkey)){
			return GrCode.GR_COM_PLATFORM_ERROR_PARAM;
		}
		return GrCode.GR_COM_PLATFORM_SUCCESS;
	}
	
	public void login(){
		// Any floating view and any earlier progress dialog are closed first, so only the new
		// progress dialog stays on screen.
		GrFloatView.getInstance().onDestroyFloatView();
		
		DialogHelper.hideProgressDialog();
				
		DialogHelper.showProgressDialog(context, GrR.style.gr_LoginDialog, "检测账号");
		// The reply comes back through `onResponse` or `onFailure` with `HISTORY_ACCOUNTS`.
		LoginService.getInstance().getHistoryAccount(context, Constants.HISTORY_ACCOUNTS, this);

		//获取游戏币信息
		SystemService.getInstance().getGameCoinInfo(Constants.COIN_RATE, context, this);
	}
	
	public void logout(Context context,SolsaVioCallBackListener.OnCallbackListener listener){
		if(listener!=null){
			// A null listener leaves the previously registered logout listener in place.
			SolsaVioCallBackListener.logoutListener = listener;
		}
		LoginService.getInstance().logout(context,Constants.LOGOUT, this);
	}

	public String getSessionId(Context context){
		// Returns null while logged out, even if a session object still exists; `getUserID` and
		// `getFcm` skip this check.
		if(!isLogin()){
			return null;
		}
		if(GrBaseInfo.getInstance().getSessionObj()!=null){
			return GrBaseInfo.getInstance().getSessionObj().getSessionid();
		}
		return null;
	}

	public String getUserID(Context context){
		if(GrBaseInfo.getInstance().getSessionObj()!=null){
			return GrBaseInfo.getInstance().getSessionObj().getUid();
		}
		return null;
	}
	
	public String getFcm(Context context){
		if(GrBaseInfo.getInstance().getSessionObj()!=null){
			return GrBaseInfo.getInstance().getSessionObj().getFcm();
		}
		return null;
	}
	
	public void setFcm(Context context,String fcm){
		if(GrBaseInfo.getInstance().getSessionObj()!=null){
			GrBaseInfo.getInstance().getSessionObj().setFcm(fcm);
		}
	}

	public void setBindPhone(String bindPhone) {
		LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
		if (loginReturn != null) {
			SPUtil.share("SOLSAVIO_LOGIN_RETURN_BINDPHONE", bindPhone);
			loginReturn.setBindPhone(bindPhone);
		}
	}

	/**
	 * Persists the session ID and creates a `LoginReturn` when none exists, so later reads of the
	 * session object find it.
	 */
	public void setSessionid(Context context, String sessionid) {
		LoginReturn lr = GrBaseInfo.getInstance().getSessionObj();
		if (lr != null) {
			SPUtil.share("SOLSAVIO_LOGIN_RETURN_SESSIONID", sessionid);
			lr.setSessionid(sessionid);
		} else {
			lr = new LoginReturn();
			SPUtil.share("SOLSAVIO_LOGIN_RETURN_SESSIONID", sessionid);
			lr.setSessionid(sessionid);
			GrBaseInfo.getInstance().setSessionObj(lr);
		}
	}

	public void registerSuccess(Context context, String username,
			String password) {
		// The login result returns here under `AUTO_LOGIN`.
		GrLoginControl.getInstance().startAutoLogin(context, Constants.AUTO_LOGIN, username, password,
				this);
	}

	/**
	 * Never returns null: it gives the first entry, or a new empty `LoginBean` when the list is
	 * null or empty.
	 */
	private LoginBean getLastLoginInfo(List<LoginBean> list) {
		LoginBean loginBean = new LoginBean();
		if (list != null&&list.size()>0) {
			loginBean = list.get(0);
		}
		return loginBean;
	}

	private void loginResult(int ret) {
			UiMessageUtils.getInstance().send(ret);
	}

	private void logoutResult(int ret){
		if(SolsaVioCallBackListener.logoutListener!=null){
			SolsaVioCallBackListener.logoutListener.callback(ret);
		}
	}

	/**
	 * Reuses the cached history reply when there is one; otherwise it makes the full `login()`
	 * round trip again.
	 */
	public void callbackLoginDialog(Activity activity){
		if(historyLoginResult!=null){
			historyLoginResult(activity, historyLoginResult);
		}
		else{
			login();
		}
	}

	private void historyLoginResult(Activity activity, HistoryLoginResult result) {
		DialogHelper.hideProgressDialog();
		// A null result, which is what `onFailure` passes, opens an empty login dialog.
		if (result == null) {
			GrLoginControl.getInstance().createLoginDialog(activity,null);
			return;
		}
		List<LoginBean> list = result.getData();
		LoginBean loginBean = getLastLoginInfo(list);
		// The saved `solsavio_login` flag takes priority: it logs in with the stored account and
		// password without showing a dialog, and the result returns as `START_LOGIN`.
		if(SPUtil.getBoolValue("solsavio_login")){
			GrLoginControl.getInstance().startLogin(activity, Constants.START_LOGIN, SPUtil.getString("solsavio_account"),
					SPUtil.getString("solsavio_password"), this);
			return;
		}
		else if (loginBean != null&&!TextUtils.isEmpty(loginBean.getU())) {
			GrLoginControl.getInstance().createLoginDialog(activity, list);
			return;
		}
		LogUtil.i("historyLoginResult is 0");
		GrLoginControl.getInstance().createLoginDialog(activity,null);
	}

	@Override
	public void onResponse(int requestCode, Object responseBody) {
		switch (requestCode) {
		case Constants.COIN_RATE:
			CoinInfo coinInfo = (CoinInfo) responseBody;
			if (coinInfo != null && coinInfo.getRet() == 1) {
				LogUtil.d("CoinInfo:" + coinInfo);
				SPUtil.setCoinInfo(coinInfo);
			}
			break;
		case Constants.AUTO_LOGIN:
			DialogHelper.hideProgressDialog();
			// For login and logout codes the body is a boxed int result code produced by
			// `GrLoginControl` or `LoginService`.
			int result = (int) responseBody;
			loginResult(result);
			break;
		case Constants.HISTORY_ACCOUNTS:
			historyLoginResult = (HistoryLoginResult) responseBody;
			// This cast needs the context given to `inital` to be an `Activity`.
			historyLoginResult((Activity) context, historyLoginResult);
			break;
		case Constants.START_LOGIN:
			result = (int) responseBody;
			loginResult(result);
			break;
		case Constants.LOGOUT:
			result = (int) responseBody;
			logoutResult(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, String error) {
		switch (requestCode) {
		case Constants.COIN_RATE:
			// A failed coin request is ignored, and any stored coin info stays as it was.
			break;
		case Constants.AUTO_LOGIN:
			// Only the `AUTO_LOGIN` path hides the progress dialog here; `START_LOGIN` leaves it
			// as it is.
			DialogHelper.hideProgressDialog();
				loginResult(GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL);
			break;
		case Constants.HISTORY_ACCOUNTS:
			historyLoginResult((Activity)context,null);
			break;
		case Constants.START_LOGIN:
			loginResult(GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL);
			break;
		case Constants.LOGOUT:
			logoutResult(GrCode.LOGOUT_ACCOUNT_FAIL);
			break;
		default:
			break;
		}
	}

	public String getVersion() {
		return "2.0.6.5";
	}
}
