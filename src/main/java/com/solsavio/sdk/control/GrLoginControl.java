/*
 * Builds the login dialog and runs account logins. It merges the server's history list with a
 * comma-separated account list kept in `SPUtil` under `history_account`, and `saveHistoryAccount`
 * adds the current session's name to that stored list. `startLogin` and `startAutoLogin` both wrap
 * `LoginService.login`: each turns the returned `LoginReturn` into a `GrCode` value, saves the
 * session and credentials, may start the floating view, and then calls the caller's
 * `HttpCallBack`. `startLogin` stores the session object whenever one is returned and manages the
 * `solsavio_login` flag, while `startAutoLogin` stores the session only on success and never
 * touches that flag.
 */
package com.solsavio.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrLoginControl {

	private static GrLoginControl loginControl = null;

	/**
	 * Created lazily on first call.
	 */
	public static GrLoginControl getInstance() {
		if (loginControl == null) {
			synchronized (GrLoginControl.class) {
				loginControl = new GrLoginControl();
			}
		}
		return loginControl;
	}

	private GrLoginControl() {

	}

	/**
	 * Both fields are pre-filled from the first list entry; a null or empty list leaves them
	 * filled from a blank `LoginBean`.
	 */
	public void createLoginDialog(Activity activity, List<LoginBean> list) {
		GrLoginDialog loginDialog = GrLoginDialog.getInstance(activity);
		List<LoginBean> history_account = changeList(activity, list);
		LoginBean loginBean = new LoginBean();
		if (list != null && list.size() > 0) {
			loginBean = list.get(0);
		}
		loginDialog.setAccountText(loginBean.getU());
		loginDialog.setPasswordText(loginBean.getP());
		loginDialog.setList(history_account);
		loginDialog.show();
	}

	/**
	 * Server entries come first and are all kept, then stored accounts not already present by
	 * `getU` value are appended while the list holds fewer than 14 entries. Example: stored "b,c"
	 * and server entries a and b give a, b, c.
	 */
	private List<LoginBean> changeList(Context context, List<LoginBean> list) {

		String history = SPUtil.getString("history_account");
		List<LoginBean> history_account = new ArrayList<LoginBean>();
		if (!TextUtils.isEmpty(history)) {

			List<String> historylist = new ArrayList<String>();

			// Without a comma, the whole stored string becomes a single account.
			if (history.contains(",")) {
				historylist = Arrays.asList(history.split(","));
			} else {
				historylist.add(history);
			}

			// A null server list turns every stored account into a bean with only `setU` filled
			// in, with no size cap.
			if (list == null || list.size() < 0) {
				for (String account : historylist) {
					LoginBean loginBean = new LoginBean();
					loginBean.setU(account);
					history_account.add(loginBean);
				}
			} else {
				history_account.addAll(list);
				List<String> resultlist = new ArrayList<String>();
				for(LoginBean loginBean:list){
					resultlist.add(loginBean.getU());
				}
				for (String account : historylist) {
					if (!resultlist.contains(account)) {
						if (history_account.size() < 14) {
							LoginBean loginBean = new LoginBean();
							loginBean.setU(account);
							history_account.add(loginBean);
						}
					}
				}
			}
		} else {
			// With no stored history, the result is a copy of the server list, or an empty list
			// when that is null.
			if (list != null) {
				history_account.addAll(list);
			}
		}
		return history_account;
	}

	/**
	 * Expects a session object to be set. It prepends the session's name only if it is absent, so
	 * history "a,b" with account "c" becomes "c,a,b", while an existing name keeps its place.
	 */
	public void saveHistoryAccount() {
		String account = GrBaseInfo.getInstance().getSessionObj().getUname();
		String history = SPUtil.getString("history_account");
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(account)) {
			if (!TextUtils.isEmpty(history)) {
				if (!Arrays.asList(history.split(",")).contains(account)) {
					SPUtil.share("history_account", sb.append(account).append(",")
							.append(history).toString());
				}
			} else {
				SPUtil.share("history_account", sb.append(account)
						.toString());
			}
		}
	}

	public void startLogin(final Context context, final int requestCode,
			final String account, final String password,
			final HttpCallBack call) {
		LoginService.getInstance().login(context, requestCode, account,
				password, new HttpCallBack() {
					@Override
					public void onResponse(int requestCode, Object responseBody) {
						int result;
						try {
							LoginReturn bean = (LoginReturn) responseBody;
							if (bean != null) {
								// The session object is replaced even when the login failed, as
								// long as a body was returned.
								GrBaseInfo.getInstance().setSessionObj(bean);
							}
							if (bean == null) {
								result = GrCode.NET_RETURN_NET_ERROR;
							} else if (bean.getRet() == 1) {
								result = GrCode.LOGIN_SUCCESS;
								SPUtil.share("gr_is_red_packet", !TextUtils.isEmpty(bean.getRed_packet_url())); // 红包菜单开关
								SPUtil.share("solsavio_account",
										account);
								SPUtil.share("solsavio_password", password);
								// Auto-login is turned on only when the manifest metadata tag
								// equals 1. Every failure branch below clears it, which stops
								// `historyLoginResult` from logging in automatically next time.
								if (Util.getIntFromMateData(context,
										"SOLSAVIO_VERSION_TAG") == 1) {
									SPUtil.share("solsavio_login", true);
								}

								// A `hidewindow` value of 0 shows the floating view, which
								// requires the context to be an `Activity`.
								if (bean.getHidewindow() == 0) {
									GrFloatView
											.getInstance()
											.startFloatView((Activity) context);
								}
							} else if (bean.getError() == -5) {
								result = GrCode.LOGIN_ERROR_PARAM;
								SPUtil.share("solsavio_login", false);
							} else if (bean.getError() == -2) {
								result = GrCode.LOGIN_ERROR_FORMAT;
								SPUtil.share("solsavio_login", false);
							} else {
								result = GrCode.NET_RETURN_SERVER_MSG;
								SPUtil.share("solsavio_login", false);
							}
							// The caller receives a boxed int. Any exception, such as a failed
							// cast, is reported through `onFailure` instead.
							call.onResponse(requestCode, result);
						} catch (Exception e) {
							e.printStackTrace();
							call.onFailure(requestCode, e.getMessage());
						}
					}

					@Override
					public void onFailure(int requestCode, String error) {
						call.onFailure(requestCode, error);
					}
				});
	}

	public void startAutoLogin(final Context context, final int requestCode,
			final String account, final String password,
			final HttpCallBack call) {
		LoginService.getInstance().login(context, requestCode, account,
				password, new HttpCallBack() {

					@Override
					public void onResponse(int requestCode, Object responseBody) {
						int result;
						try {
							LoginReturn bean = (LoginReturn) responseBody;
							if (bean != null) {
								// On a returned body, only success stores the session and
								// credentials; error -5 maps to the parameter error, and anything
								// else, including a null body, maps to login failure.
								if (bean.getRet() == 1) {
									result = GrCode.LOGIN_SUCCESS;
									GrBaseInfo.getInstance().setSessionObj(bean);
									SPUtil.share("gr_is_red_packet", !TextUtils.isEmpty(bean.getRed_packet_url())); // 红包菜单开关
									SPUtil.share("solsavio_account",
											account);
									SPUtil.share("solsavio_password",
											password);
									if (bean.getHidewindow() == 0) {
										GrFloatView.getInstance().startFloatView(
												(Activity) context);
									}
								} else if (bean.getError() == -5) {
									result = GrCode.GR_COM_PLATFORM_ERROR_PARAM;
								} else {
									result = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
								}
							} else {
								result = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
							}
							call.onResponse(requestCode, result);
						} catch (Exception e) {
							e.printStackTrace();
							call.onFailure(requestCode, e.getMessage());
						}

					}

					@Override
					public void onFailure(int requestCode, String error) {

						call.onFailure(requestCode, error);

					}
				});
	}

}
