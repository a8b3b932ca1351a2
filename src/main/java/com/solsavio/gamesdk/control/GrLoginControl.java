/*
 * Drives the login dialog and the two login requests. createLoginDialog merges the server's
 * account list with a comma-separated history of accounts kept in preferences. Both login methods
 * wrap LoginService.login with a callback that turns a LoginReturn into a GrCode result and hands
 * it to the caller's HttpCallBack. A successful login stores the session, account, password and
 * history, and may start the float view. startLogin also maintains the solsavio_login flag that
 * GrControlCenter reads to skip the dialog next time.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录控制类
 */
public class GrLoginControl {
    private static GrLoginControl mLoginControl;

    /**
     * Created lazily on the first call and then reused.
     */
    public static GrLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new GrLoginControl();
        }
        return mLoginControl;
    }

    private GrLoginControl() {

    }

    public void createLoginDialog(Activity activity,
                                  List<LoginBean> arrayList) {
        // Fields are prefilled only when the merged list is non-empty, and the values come from
        // the first server entry. With no server list but stored history, they come from a new
        // empty LoginBean instead.
        GrLoginDialog loginDialog = GrLoginDialog.getInstance(activity);
        List<LoginBean> list = mergeHistoryAccounts(activity, arrayList);
        LoginBean loginInfo = new LoginBean();
        if (arrayList != null && arrayList.size() > 0) {
            loginInfo = arrayList.get(0);
        }
        if (list.size() > 0) {
            loginDialog.setAccountText(loginInfo.getU());
            loginDialog.setPasswordText(loginInfo.getP());

        }
        loginDialog.setList(list);
        loginDialog.show();
    }

    /**
     * Server entries come first and keep their order, followed by stored accounts not already
     * among them, up to 14 entries in total. Example: server list [a] with history "a,b,c" gives
     * a, b, c, where b and c hold only a user name; a server list of 14 or more adds no history.
     * With a null server list, every stored account becomes a bean holding only its user name.
     * With no stored history, the result is the server list, or an empty list.
     */
    private static List<LoginBean> mergeHistoryAccounts(Context context,
                                              List<LoginBean> loginInfos) {

        String savedAccounts = SPUtil.getString("history_account");
        List<LoginBean> resultList = new ArrayList<LoginBean>();
        if (!TextUtils.isEmpty(savedAccounts)) {
            List<String> historyAccounts = new ArrayList<String>();
            // split drops trailing empty strings, so "a,b," yields [a, b]; a string without a
            // comma is taken as one account.
            if (savedAccounts.contains(",")) {
                historyAccounts = Arrays.asList(savedAccounts.split(","));
            } else {
                historyAccounts.add(savedAccounts);
            }
            if ((loginInfos == null) || (loginInfos.size() < 0)) {
                LoginBean bean;
                for (String account : historyAccounts) {
                    bean = new LoginBean();
                    bean.setU(account);
                    resultList.add(bean);
                }
            } else {
                resultList.addAll(loginInfos);
                // The 14-entry cap only limits the stored accounts added after the server entries,
                // so the server entries themselves are never trimmed.
                if (loginInfos.size() < 14) {
                    List<String> list = new ArrayList<String>();
                    for (LoginBean loginInfo : loginInfos) {
                        String account = loginInfo.getU();
                        list.add(account);
                    }

                    for (String account : historyAccounts) {
                        if (!list.contains(account)) {
                            if (resultList.size() < 14) {
                                LoginBean bean = new LoginBean();
                                bean.setU(account);
                                resultList.add(bean);
                            }
                        }

                    }
                }
            }

        } else {
            if (loginInfos != null) {
                resultList.addAll(loginInfos);
            }

        }
        return resultList;
    }

    /**
     * 自动登陆
     *
     * @param context
     * @param requestCode
     * @param account
     * @param password
     */
    public void startAutoLogin(final Context context, final int requestCode,
                               final String account, final String password,
                               final HttpCallBack httpCallBack) {
        // Unlike startLogin, this stores the session only on success and never touches the
        // solsavio_login flag.
        LoginService.getInstance().login(context, requestCode, account,
                password, new HttpCallBack() {

                    @Override
                    public void onResponse(int requestCode, Object result) {
                        try {
                            int code;
                            LoginReturn response = (LoginReturn) result;
                            if (response != null) {
                                if (response.getRet() == 1) {
                                    code = GrCode.LOGIN_SUCCESS;
                                    GrBaseInfo.getInstance().setSessionObj(response);
                                    SPUtil.share("solsavio_account", account);
                                    SPUtil.share("solsavio_password", password);
                                    saveHistoryAccount(account, context);

                                    // A hidewindow of 0 is the only value that opens the float
                                    // view; any other value leaves it closed.
                                    if (response.getHidewindow() == 0) {
                                        // 开启悬浮窗
                                        GrFloatView.getInstance().startFloatView();
                                    }
                                } else {
                                    // Error -5 maps to the parameter error; every other failed
                                    // reply, and a null reply, maps to LOGIN_FAIL.
                                    if (response.getError() == -5) {
                                        code = GrCode.GR_COM_PLATFORM_ERROR_PARAM;
                                    } else {
                                        code = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                                    }
                                }
                            } else {
                                code = GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL;
                            }
                            httpCallBack.onResponse(requestCode, code);
                        } catch (Exception e) {
                            // Any exception here, such as a result that is not a LoginReturn, is
                            // reported through onFailure with the exception message.
                            e.printStackTrace();
                            httpCallBack.onFailure(requestCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String error) {
                        httpCallBack.onFailure(requestCode, error);
                    }
                });

    }

    /**
     * 开始登录
     *
     * @param context
     * @param requestCode
     * @param account
     * @param password
     */
    public void startLogin(final Context context, final int requestCode,
                           final String account, final String password,
                           final HttpCallBack httpCallBack) {
        LoginService.getInstance().login(context, requestCode, account,
                password, new HttpCallBack() {

                    @Override
                    public void onResponse(int requestCode, Object result) {
                        try {
                            int code;

                            LoginReturn response = (LoginReturn) result;
                            if (response != null) {
                                // The session is stored for any non-null reply, even a failed one.
                                GrBaseInfo.getInstance().setSessionObj(response);
                            }
                            if (response == null) {
                                // A null reply counts as a network failure here, unlike in
                                // startAutoLogin.
                                code = GrCode.GR_COM_PLATFORM_ERROR_NETWORK_FAIL;
                            } else if (response.getRet() == 1) {
                                code = GrCode.LOGIN_SUCCESS;
                                SPUtil.share("solsavio_account", account);
                                SPUtil.share("solsavio_password", password);
                                saveHistoryAccount(account, context);
                                // Setting solsavio_login lets the next history reply in
                                // GrControlCenter log in directly with the saved credentials.
                                setH5AutoLoginStatus(context, true);
                                if (response.getHidewindow() == 0) {
                                    // 开启悬浮窗
                                    GrFloatView.getInstance()
                                            .startFloatView();
                                }
                            } else if (response.getError() == -5) {
                                // Error -5, and -2 below, both map to the parameter error, and
                                // every failed reply clears the solsavio_login flag.
                                setH5AutoLoginStatus(context, false);
                                code = GrCode.GR_COM_PLATFORM_ERROR_PARAM;
                            } else if (response.getError() == -2) {
                                setH5AutoLoginStatus(context, false);
                                code = GrCode.GR_COM_PLATFORM_ERROR_PARAM;
                            } else {
                                // Any other error code becomes NET_RETURN_SERVER_MSG.
                                code = GrCode.NET_RETURN_SERVER_MSG;
                                setH5AutoLoginStatus(context, false);
                            }
                            httpCallBack.onResponse(requestCode, code);
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpCallBack.onFailure(requestCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String error) {
                        httpCallBack.onFailure(requestCode, error);
                    }
                });

    }

    private void setH5AutoLoginStatus(Context context, boolean isLogin) {
        // The flag is written only when the SOLSAVIO_VERSION_TAG manifest metadata is 1; otherwise
        // it keeps its previous value.
        if (Util.getIntFromMateData(context, "SOLSAVIO_VERSION_TAG") == 1) {
            SPUtil.share("solsavio_login", isLogin);
        }
    }

    /**
     * Prepends a new account to the comma-separated history so the newest comes first. An account
     * already present keeps its position, and an empty account is ignored. Example: saved "b,c"
     * plus "a" gives "a,b,c", while adding "b" leaves "b,c".
     */
    private void saveHistoryAccount(String account, Context context) {
        String savedAccounts = SPUtil.getString("history_account");
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(account)) { //不为空执行下列操作
            if (!TextUtils.isEmpty(savedAccounts)) {
                if (!Arrays.asList(savedAccounts.split(",")).contains(account)) {
                    SPUtil.share("history_account", stringBuilder.append(account).append(",").append(savedAccounts).toString());
                }
            } else {
                SPUtil.share("history_account", stringBuilder.append(account).toString());
            }
        }
    }
}
