/*
 * Coordinates the game-facing SDK flows: initialization, login, logout, payment and behavior
 * upload. It acts as the HttpCallBack for every service request it makes. Each request carries a
 * Constants request code, and onResponse and onFailure switch on that code to continue the flow,
 * so a new request type needs matching cases in both. Login is a chain: login fetches history
 * accounts, then historyLoginResult either logs in directly with stored credentials or opens the
 * login dialog, and GrLoginControl turns the server replies into result codes that are posted
 * through UiMessageUtils. Login state lives in SPUtil preferences, and the stored account key
 * doubles as the logged-in flag.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.sdk.application.MobilePlatformApplication;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.base.GrConstants;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

/**
 * sdk中心控制类
 * 该类的方法作为SDK调用类的方法在内部进行回调处理
 */
public class GrControlCenter implements HttpCallBack {
    /**
     * Last history-account reply, kept so that callbackLoginDialog can reopen the login dialog
     * without another request.
     */
    private HistoryLoginResult historyLoginResult;
    private static GrControlCenter instance;
    /**
     * Set by inital and login. historyLoginResult starts login with it or casts it to Activity for
     * the dialog, so it must be an Activity by then.
     */
    private Context context;

    private GrControlCenter() {
    }

    /**
     * Created lazily on the first call; the private constructor makes this the only way to obtain
     * it.
     */
    public static GrControlCenter getInstance() {
        if (instance == null) {
            instance = new GrControlCenter();
        }
        return instance;
    }


    /**
     * 判断用户是否登录
     *
     * @return true 已登录, false未登录
     */
    public boolean isLogin() {
        // Logged in means a non-empty stored account. Logout writes an empty string here, so this
        // turns false as soon as logout is called, before the server replies.
        String account = SPUtil.getString("solsavio_account");

        if (!TextUtils.isEmpty(account)) {

            return true;
        } else {
            return false;

        }
    }

    /**
     * 获取用户登录账号
     *
     * @param context
     * @return null 未登录 ，已登录 返回对应游戏账号
     */
    public String getAccount(Context context) {

        return SPUtil.getString("solsavio_account");
    }

    public String getGameRoleName(Context context) {

        return SPUtil.getString("game_role");
    }


    /**
     * 游戏调用sdk的支付接口
     *
     * @param context       游戏上下文(必须传递Activity的context)
     * @param payParams     支付参数
     * @param grTransferInfo 游戏角色
     */
    public void pay(Context context, GrPayParams payParams, GrTransferInfo grTransferInfo) {
        // A null context or no stored account stops here with a toast, before any dialog is built.
        if (null == context || (!isLogin())) {
            ToastUtils.toastShow(GRR.string.solsavio_no_login);
            return;
        }
        ;
        CoinInfo coinInfo = SPUtil.getCoinInfo();
        // The rate is only requested here, and asynchronously. The dialog opens at once, and the
        // reply is cached through the COIN_RATE case.
        if (coinInfo.getExchange_rate() == null) {
            SystemService.getInstance().getGameCoinInfo(Constants.COIN_RATE, context, this);
        }
        // 显示支付对话框
        new GrPayDialog((Activity) context, toBuyInfo(payParams, grTransferInfo), payParams).show();
    }

    /**
     * 由支付参数与游戏角色信息组装支付对话框的订单信息
     */
    public GrTransferInfo toBuyInfo(GrPayParams payParams, GrTransferInfo grTransferInfo) {
        String serverId;
        // A missing server id falls back to "1".
        serverId = TextUtils.isEmpty(payParams.getServerId()) ? "1" : payParams.getServerId();
        // The price is scaled by 100 and clamped at zero: a price of 6 gives 600, and a price of
        // -2 gives 0.
        int productCount = Math.max(payParams.getPrice() * 100, 0);
        String orderId = payParams.getOrderID();
        String roleName = payParams.getRoleName();
        String paidAmount = payParams.getPaid_amount();
        String discount = payParams.getDiscount();
        // Stores the role name so getGameRoleName can return it later.
        SPUtil.share("game_role", roleName);
        // Price, order id, role name, paid amount and discount come from payParams. The remaining
        // role and product fields are copied from grTransferInfo, which therefore must not be
        // null.
        GrTransferInfo buyInfo = new GrTransferInfo(GrCode.PAY_FOR_COIN_VIEW_ID);
        buyInfo.addElement(GrConstants.KEY_COIN_COUNT, productCount);
        buyInfo.addElement(GrConstants.KEY_SERVER_ID, serverId);
        buyInfo.addElement(GrConstants.KEY_PAIDAMOUNT, paidAmount);
        buyInfo.addElement(GrConstants.KEY_DISCOUNT, discount);
        buyInfo.addElement(GrConstants.KEY_SERVER_NAME, grTransferInfo.getValueByKey(GrConstants.KEY_SERVER_NAME));
        buyInfo.addElement(GrConstants.KEY_ROLE_ID, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_ID));
        buyInfo.addElement(GrConstants.KEY_ROLE_NAME, roleName);
        buyInfo.addElement(GrConstants.KEY_ROLE_LEVEL, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_LEVEL));
        buyInfo.addElement(GrConstants.KEY_VIP_LEVEL, grTransferInfo.getValueByKey(GrConstants.KEY_VIP_LEVEL));
        buyInfo.addElement(GrConstants.KEY_PRODUCT_ID, grTransferInfo.getValueByKey(GrConstants.KEY_PRODUCT_ID));
        buyInfo.addElement(GrConstants.KEY_PRODUCT_NAME, grTransferInfo.getValueByKey(GrConstants.KEY_PRODUCT_NAME));
        buyInfo.addElement(GrConstants.KEY_PRODUCT_DESC, grTransferInfo.getValueByKey(GrConstants.KEY_PRODUCT_DESC));
        buyInfo.addElement(GrConstants.KEY_CP_ORDER_ID, orderId);
        buyInfo.addElement(GrConstants.KEY_ROLE_CREATE_TIME, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_CREATE_TIME));
        buyInfo.addElement(GrConstants.KEY_ROLE_FIGHT, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_FIGHT));
        buyInfo.addElement(GrConstants.KEY_ROLE_CAREER, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_CAREER));
        buyInfo.addElement(GrConstants.KEY_ROLE_SEX, grTransferInfo.getValueByKey(GrConstants.KEY_ROLE_SEX));
        buyInfo.addElement(GrConstants.KEY_REMAINCURRENCY, grTransferInfo.getValueByKey(GrConstants.KEY_REMAINCURRENCY));
        return buyInfo;

    }


    public int inital(Context context) {
        // The inner sdk control center is initialized right after this, before the parameter
        // check, so it runs even when this method returns an error.
        this.context = context;
        // sdk的注册、设置密码对话框关闭后经sdk控制类回到登录
        com.solsavio.sdk.control.GrControlCenter.getInstance().inital(context);
        String appId = GrBaseInfo.getInstance().getAppId();
        String appKey = Util.getStringFromMateData(context,
                "SOLSAVIO_APP_KEY");
        // Returns the parameter error code, without requesting the private key, when either the
        // app id or the SOLSAVIO_APP_KEY manifest metadata is empty; 0 means the key request was
        // sent.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return GrCode.GR_COM_PLATFORM_ERROR_PARAM;
        }
        SystemService.getInstance().getPrivateKey(context,
                Constants.PRIVATE_KEY, this);
        // getApp is called on the shared thread pool instead of the calling thread, and its result
        // is discarded.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MobilePlatformApplication.getApp();
            }
        });
        return 0;
    }

    /**
     * 上传sdk调用行为到服务器(不需要上传行为附带的参数)
     *
     * @param behaviorType 行为类型
     * @param behavior     具体行为的未转码的json字符串
     */
    public void upDataSDKBehaviorToServer(int behaviorType, String behavior) {
        SystemService.getInstance().upDataSDKBehaviorToServer(Constants.UPLOAD_BEHAVIOR, behaviorType, behavior, null, this);
    }

    /**
     * 上传sdk调用行为到服务器(带参数)
     *
     * @param behaviorType 行为类型
     * @param behavior     具体行为的未转码的json字符串
     * @param json         参数, 为具体参数组的json类
     */
    public void upDataSDKBehaviorToServer(int behaviorType, String behavior, String json) {
        SystemService.getInstance().upDataSDKBehaviorToServer(Constants.UPLOAD_BEHAVIOR, behaviorType, behavior, json, this);
    }

    public void login(Context context) {
        this.context = context;
        LogUtil.i("GrControlCenter login");
        int versionState = SPUtil.getInt(
                GrConstants.SOLSAVIO_SDKVERSION_UPDATE_STATE);
        // Nothing happens, not even a callback, unless the stored version update state equals
        // VERSION_SAME.
        if (versionState == GrConstants.VERSION_SAME) {
            LogUtil.i("getHistoryAccount");
            DialogHelper.showProgressDialog(context,
                    GRR.style.solsavio_LoginDialog,
                    context.getString(GRR.string.solsavio_is_checking));
            // The float view is torn down before login; a successful login in GrLoginControl
            // starts it again when the reply allows.
            GrFloatView.getInstance().onDestroyFloatView();
            // These are two independent requests: the history reply drives the login flow, while
            // the coin-rate reply only refreshes the cached rate.
            LoginService.getInstance().getHistoryAccount(context, Constants.HISTORY_ACCOUNTS, this);
            SystemService.getInstance().getGameCoinInfo(Constants.COIN_RATE, context, this);
        }
    }

    public void logout(Context context, SolsaVioCallBackListener.OnCallbackListener listener) {
        // Local state is cleared before the server call, so the user counts as logged out even if
        // the request fails.
        SPUtil.share(GrConstants.SOLSAVIO_IS_AUTO_LOGIN, false);
        SPUtil.share("solsavio_account", "");
        // 监听注销
        if (listener != null) {
            SolsaVioCallBackListener.logoutListener = listener;
        }
        LoginService.getInstance().logout(context, Constants.LOGOUT, this);

    }

    public String getUserID(Context context) {
        String userID = null;
        // Returns the uid of the current session, or null when no session has been stored.
        if (GrBaseInfo.getInstance().getSessionObj() != null) {
            userID = GrBaseInfo.getInstance().getSessionObj().getUid();
        } else {
            userID = null;
            return userID;
        }
        return userID;
    }

    /**
     * 注册成功后返回注册用户的账号信息 自动登录
     *
     * @param context
     * @param account
     * @param password
     */
    public void registerSuccess(Context context, String account,
                                String password, boolean isRegister) {
        // Uses AUTO_LOGIN so that the reply goes through the case that also hides the progress
        // dialog.
        GrLoginControl.getInstance().startAutoLogin(context,
                Constants.AUTO_LOGIN, account, password, this);

    }

    /**
     * Returns the first element, or a new empty LoginBean for a null or empty list, so it never
     * returns null.
     */
    public LoginBean getLastLoginInfo(List<LoginBean> arrayList) {

        LoginBean loginInfo = new LoginBean();
        if (arrayList != null && arrayList.size() > 0) {
            loginInfo = arrayList.get(0);
            return loginInfo;
        }

        return loginInfo;
    }

    private void historyLoginResult(HistoryLoginResult historyLoginAccount) {
        DialogHelper.hideProgressDialog();
        // A failed history request arrives here as null and follows the same path with no server
        // accounts.
        List<LoginBean> loginBeans = historyLoginAccount == null ? null : historyLoginAccount.getData();
        LoginBean loginInfo = getLastLoginInfo(loginBeans);
        Log.d("xyy", "SOLSAVIO_LOGIN：" + SPUtil.getBoolValue("solsavio_login"));
        // When the stored solsavio_login flag is true, login starts directly with the saved
        // account and password and no dialog is shown; GrLoginControl writes this flag only under
        // one manifest setting.
        if (SPUtil.getBoolValue("solsavio_login")) {
            GrLoginControl.getInstance().startLogin(context, Constants.START_LOGIN,
                    SPUtil.getString("solsavio_account"),
                    SPUtil.getString("solsavio_password"), this);

        } else {
            boolean isAutoLogin = false;
            int versionState = SPUtil
                    .getInt(GrConstants.SOLSAVIO_SDKVERSION_UPDATE_STATE);
            // The server list is handed to the dialog only when its first entry has a non-empty
            // user name; otherwise the dialog gets null and relies on locally stored history.
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getU())) {
                isAutoLogin = true;
                LogUtil.i("login: 自动登录,但未获取用户名");
            }

            // The dialog is only created when the version state still equals VERSION_SAME.
            if (versionState == GrConstants.VERSION_SAME) {
                GrLoginControl.getInstance().createLoginDialog(
                        (Activity) context, isAutoLogin ? loginBeans : null);
            }
        }

    }

    @Override
    public void onResponse(int requestCode, Object result) {
        switch (requestCode) {
            case Constants.START_LOGIN:
                // For both login codes, the result is already an Integer code built by
                // GrLoginControl, not the raw server reply.
                loginResult((Integer) result);
                break;
            case Constants.AUTO_LOGIN:
                DialogHelper.hideProgressDialog();
                loginResult((Integer) result);
                break;
            case Constants.LOGOUT:
                logoutResult((Integer) result);
                break;
            case Constants.HISTORY_ACCOUNTS:
                // Cached before use so that callbackLoginDialog can replay it.
                historyLoginResult = (HistoryLoginResult) result;
                historyLoginResult(historyLoginResult);
                break;
            case Constants.PRIVATE_KEY:
                privateKeyResult((PrivateKeyResult) result);
                break;
            case Constants.COIN_RATE:
                CoinInfo coinInfo = (CoinInfo) result;
                // Only a reply with ret 1 replaces the cached rate; any other reply keeps the old
                // one.
                if (coinInfo != null && coinInfo.getRet() == 1) {
                    LogUtil.d("CoinInfo:" + coinInfo);
                    SPUtil.setCoinInfo(coinInfo);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Rebuilds the login flow from the cached history reply. Before any reply arrives, this passes
     * null and behaves like a failed history request.
     */
    public void callbackLoginDialog() {
        historyLoginResult(historyLoginResult);

    }

    private void loginResult(int state) {
        // Login results reach the UI only as a message carrying the code, sent through
        // UiMessageUtils.
        UiMessageUtils.getInstance().send(state);
    }

    private void logoutResult(int state) {
        // Without a registered listener, the logout result is dropped.
        if (SolsaVioCallBackListener.logoutListener != null) {
            SolsaVioCallBackListener.logoutListener.callback(state);
        }

    }

    private void privateKeyResult(PrivateKeyResult result) {
        if (result != null) {
            // The device params are stored as the udid together with the private key from the
            // reply; a null reply leaves both unchanged.
            String deviceParams = Util.getDeviceParams();
            String privateKey = result.getPri_k2();
            GrBaseInfo.getInstance().setUdId(deviceParams);
            GrBaseInfo.getInstance().setPrivateKey(privateKey);

        }
    }

    @Override
    public void onFailure(int requestCode, String error) {
        // Failures of PRIVATE_KEY and COIN_RATE fall to the default case and are ignored, so the
        // private key and the cached rate stay as before.
        switch (requestCode) {
            case Constants.START_LOGIN:
                loginResult(GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL);
                break;
            case Constants.AUTO_LOGIN:
                DialogHelper.hideProgressDialog();
                loginResult(GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL);
                break;
            case Constants.LOGOUT:
                logoutResult(GrCode.LOGOUT_ACCOUNT_FAIL);
                break;
            case Constants.HISTORY_ACCOUNTS:
                // Continues the login flow as if no history existed, which also hides the progress
                // dialog.
                historyLoginResult(null);
                break;
            default:
                break;
        }

    }

}
