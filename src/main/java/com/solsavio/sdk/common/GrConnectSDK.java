/*
 * Runs the game-facing side of the SDK: initialization, login, payment, role data reporting, exit
 * and logout, and passes Activity lifecycle events on to GrSDK. Init is a chain. A background ping
 * of the configured domain leads to main-thread requests for the private key and the login
 * platform, and their answers come back through this object's onResponse/onFailure switch, keyed
 * by Constants request types. The platform answer sets loginPlatformFlag, which picks between the
 * built-in flow (driven by UiMessageUtils messages) and the plugin flow
 * (SolsavioUser/SolsavioPay); later login, pay, exit and logout calls branch on that flag. Results
 * reach the game through the static GrSDKCallBack, mostly via the GRSDKListener registered with
 * GrSDK. Payment takes two requests, order id then charge-platform flag, and the params and
 * orderId fields carry state between them.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.control.GrLoginControl;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.sdk.dialog.GrTipMsgDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.PingTools;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

/**
 * Implements HttpCallBack so that requests started here pass `this` and report back through one
 * switch; getInstance creates the single instance lazily on first use.
 */
public class GrConnectSDK implements HttpCallBack {

    /**
     * Kept only so that an ACTIVATE_GAME failure, which arrives without an Activity, can still
     * show the retry dialog.
     */
    private Activity mActivity;

    /**
     * Static and set by initSDK; every game-facing callback goes through it, so initSDK must run
     * before any result is delivered or these calls dereference null.
     */
    private static GrSDKCallBack SDKCallBack;

    /**
     * Last role data passed to submitExtendData; sdkPay and the built-in pay dialog read it, so it
     * stays null until the game has submitted role data at least once.
     */
    private GrUserExtraData extraData;
    /**
     * Pay parameters of the order in progress: set by sdkPay, filled with server values in
     * orderResult and read in getChargePlatformResult.
     */
    private GrPayParams params;

    /**
     * Upper price limit checked after the charge flag arrives: a price of 20000 passes, 20001 is
     * rejected with a toast.
     */
    private final int maxPrice = 20000;

    /**
     * Order id of the latest successful order request; the pay-finish report and the order-state
     * query both use it.
     */
    private String orderId = "";

    /**
     * Flag values as the platform request returns them. loginConfig passes the flag through
     * Integer.valueOf, so these must stay numeric strings.
     */
    private final String FAILPLATFORM = "-1";
    private final String THIRDPLATFORM = "0";
    private final String GRPLATFORM = "1";

    /**
     * The game sets this through grSetCheckVerified; on built-in logins loginConfig overwrites it
     * from the session. It decides whether the addiction check service starts.
     */
    private boolean isCheckVerified = false;
    /**
     * Defaults to the plugin flow until a platform answer or activation result sets it.
     */
    private String loginPlatformFlag = THIRDPLATFORM;
    /**
     * Becomes true once the platform type is known, or when the backup domain is used after a
     * failed platform request; until then sdkLogin defers.
     */
    private boolean isGetLoginType = false;
    /**
     * Remembers a login requested before the platform type was known, so that it can be replayed
     * once init completes.
     */
    private boolean isLoginAfter = false;

    /**
     * Last role id seen with data type 3; starts null, so the first such role always triggers a
     * service-address request.
     */
    private String enterRoleId = null;
    private boolean isInited = false;
    /**
     * Starts true and goes false on either init success or init failure; isInited goes true only
     * on success.
     */
    private boolean isIniting = true;

    /**
     * Written from the ping thread; sdkLogin does nothing until it is true.
     */
    private boolean isPingSuc = false;
    /**
     * Set when the platform request failed. Only in that state does an ACTIVATE_GAME success
     * finish init through activateGameSuccess.
     */
    private boolean isLoginTypeFail = false;

    private static GrConnectSDK instance;

    private GrConnectSDK() {
    }

    public static GrConnectSDK getInstance() {
        if (instance == null) {
            instance = new GrConnectSDK();
        }
        return instance;
    }

    /**
     * Registers the GrSDK listener before pinging, so that an init failure reported from the ping
     * path already reaches the game callback.
     */
    public void initSDK(final Activity activity, GrSDKCallBack listener) {
        this.mActivity = activity;
        SDKCallBack = listener;

        setCallBackListener(activity);
        ping(activity,listener);
    }

    /**
     * Pings off the main thread because it blocks on the network. The host is the part of the
     * domain after its first "//", which strips the scheme.
     */
    private void ping(final Activity activity, final GrSDKCallBack listener) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (PingTools.ping(GrSDK.getInstance().getDomain().split("//")[1], "1").success) {
                    Log.d("xyy", "success");
                    isPingSuc = true;
                    // Init work creates dialogs and touches the Activity, so it moves to the main
                    // thread; the OAID request is started before doInitSDK.
                    HandlerUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            SolsavioMSAID.getInstance().getOAID();
                            doInitSDK(activity);
                        }
                    });
                    return;
                }
                isPingSuc = false;
                Log.d("xyy", "fail");
                showPingFail(activity,listener);
            }
        });
    }

    /**
     * Reports the init failure first, then shows a dialog whose retry callback pings again. Each
     * failed retry repeats this cycle and reports another failure.
     */
    private void showPingFail(final Activity activity, final GrSDKCallBack listener) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrSDK.getInstance().onResult(GrCode.CODE_INIT_FAIL, "init fail");
                new GrTipMsgDialog(activity, "加载失败，请检查您的网络设置", new GrTipMsgDialog.InitCallback() {
                    @Override
                    public void init() {
                          ping(activity,listener);
                    }
                }).show();
            }
        });
    }

    /**
     * Unlike the ping failure path, retry here reruns doInitSDK without pinging again. With a null
     * Activity it only logs and reports no failure result.
     */
    private void showInitFail(final Activity activity) {
        if (activity==null){
            Log.d("xyy", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrSDK.getInstance().onResult(GrCode.CODE_INIT_FAIL, "init fail");
                new GrTipMsgDialog(activity, "初始化失败，请重试",
                        new GrTipMsgDialog.InitCallback() {
                    @Override
                    public void init() {
                        doInitSDK(activity);
                    }
                }).show();
            }
        });
    }

    /**
     * Resets isIniting and isLoginTypeFail so a retry starts from a clean state. The private-key
     * and platform requests are both asynchronous, and the order in which they answer is not
     * fixed.
     */
    private void doInitSDK(Activity activity) {
        LogUtil.i("version:2.0.6.5");
        isIniting = true;
        isLoginTypeFail = false;
        GrSDK.getInstance().setMainContext(activity);

        setGameInfo();
        Util.setGrPhoneModel(activity);
        getPrivateKey(activity);

        SolsavioIM.getInstance().init(activity);

        // 检查初始化操作
        if (GrSDK.getInstance().getApplication() == null) {
            // A missing Application only produces a log entry and a toast; init carries on.
            LogUtil.e("don't have onAppCreate",
                    "请在application类接入onAppCreate方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(activity,
                    "请在application类接入onAppCreate方法并在manifest.xml中注册application");
        }

        // Same here: missing developer or domain info is reported but does not stop init.
        if (GrSDK.getInstance().developInfo == null
                || GrSDK.getInstance().domainInfo == null) {
            LogUtil.e("don't have onAppAttachBaseContext",
                    "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(
                    "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
        }

        LogUtil.i("application is already");

        GrControlCenter.getInstance().inital(activity);
        SolsavioIM.getInstance().start();

        // Last step; everything after it is driven by the LOGIN_TYPE response or failure.
        getLoginType(activity);
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isIniting() {
        return isIniting;
    }

    /**
     * Resets the login-success and bind-gift flags so that values from an earlier run do not
     * survive. The stored platform type falls back to 67 when the channel-id metadata reads 0, so
     * channel 0 stores 67 and channel 12 stores 12.
     */
    private void setGameInfo() {
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", false);
        SPUtil.share("GAME_BIND_PHONE_GIFT_RULE", false);
        SPUtil.share("solsavio_login_platformType", Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_CHANNELID") == 0 ? 67 :
                Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_CHANNELID"));
    }

    private void getLoginType(Activity activity){
        // 判断渠道
        LoginService.getInstance().getLoginPlatform(activity, Constants.LOGIN_TYPE, this);
    }

    private void getPrivateKey(Activity activity) {
        // 获取私钥
        SystemService.getInstance().getPrivateKey(activity, Constants.PRIVATE_KEY, this);
    }

    /**
     * Clears any earlier listener so that only this one receives GrSDK events. It maps GrSDK codes
     * to game callbacks: init success becomes onInitResult(0) and init failure becomes
     * onInitResult(-3).
     */
    private void setCallBackListener(final Activity activity) {
        // 初始化sdk回调
        GrSDK.getInstance().clearSDKListener();
        GrSDK.getInstance().setSDKListener(new GRSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case GrCode.LOGOUT_ACCOUNT_SUCCESS:
                        SDKCallBack.onLogoutResult(code);
                        break;
                    case GrCode.CODE_INIT_SUCCESS:
                        isIniting = false;
                        isInited = true;
                        SDKCallBack.onInitResult(0);
                        LogUtil.i("onResult:init success");
                        break;
                    case GrCode.CODE_INIT_FAIL:
                        isIniting = false;
                        SDKCallBack.onInitResult(-3);
                        LogUtil.i("onResult:init fail");
                        break;
                    case GrCode.CODE_LOGIN_FAIL:
                        LogUtil.i("onResult:login fail");
                        break;
                    case GrCode.CODE_UNLOGIN:
                        LogUtil.i("CODE_UNLOGIN");
                        SDKCallBack.onLoginCancel();
                        break;
                    case GrCode.CODE_PAY_SUCCESS:
                        // The pay-finish report uses the current orderId and is sent before the
                        // game is told of success.
                        SolsavioIM.getInstance().publishPayFinish(orderId, "log", 1);
                        SDKCallBack.onPayResult(GrCode.PAY_SOLSAVIO_SUCCESS);
                        break;
                    case GrCode.CODE_PAY_FAIL:
                        SDKCallBack.onPayResult(GrCode.PAY_SOLSAVIO_FAILED);
                        break;
                    case GrCode.CODE_INIT_USERPLUGIN_SUCCESS:
                    case GrCode.CODE_NOT_INIT_USERPLUGIN:
                        SDKCallBack.onInitUserPluginResult(code);
                        break;
                    default:
                        LogUtil.i("code :" + code);
                        break;
                }
            }

            @Override
            public void onLoginResult(String result) {

            }

            @Override
            public void onAuthResult(GrTokenBean result) {
                // On success it hides the progress dialog opened on LOGIN_SUCCESS, notifies the
                // game, then runs login bookkeeping and the update check. An exception from any of
                // these is printed and not rethrown.
                if (result.isSuc()) {
                    try {
                        LogUtil.i("get Token success !");

                        DialogHelper.hideProgressDialog();
                        SDKCallBack.onLoginResult(result);

                        loginConfig(activity, result);

                        // 检查更新
                        GrCheckUpdate solsaVioCheckUpdate = GrCheckUpdate.getInstance();
                        solsaVioCheckUpdate.checkUpdate(activity, result.getUsername(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.i("get Token fail !");
                    if (result != null) {
                        if (result.getMsg() != null) {
                            ToastUtils.toastShow(result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onInitResult(GrInitResult result) {

            }

            @Override
            public void onPayResult(GrPayResult result) {
            }

            @Override
            public void onLogout() {
                // GrSDK's logout event does the local cleanup and then notifies the game.
                logoutConfig(activity);
            }
        });
    }

    /**
     * The value holds for plugin logins; a built-in login replaces it with the session's
     * check_verified.
     */
    public void grSetCheckVerified(boolean state) {
        this.isCheckVerified = state;
    }

    public boolean getCheckVerified() {
        return isCheckVerified;
    }

    /**
     * Runs after a token is obtained: it marks the session logged in, starts the addiction check
     * if needed, and reports the login to the IM and crash services.
     */
    private void loginConfig(Activity activity, GrTokenBean result) {
        SPUtil.share("GR_COM_PLATFORM_SUCCESS",true);
        SPUtil.share("solsavio_is_logined",true);

        // Only the built-in flow reads verification from the session: check_verified 1 gives true,
        // and any other value gives false.
        if (loginPlatformFlag.equals(GRPLATFORM)) {
            if (GrBaseInfo.getInstance().getSessionObj().getCheck_verified() == 1) {
                isCheckVerified = true;
            } else {
                isCheckVerified = false;
            }
        }

        //启动防沉迷服务
        if (isCheckVerified) {
            // Integer.valueOf turns the flag into 1 for built-in or 0 for plugin logins.
            SolsavioAddictionCheck.getInstance().start(activity, Integer.valueOf(loginPlatformFlag));
        }

        // 防沉迷
        SolsavioAddictionCheck.getInstance().ageWarnTipsDismiss(activity);
        LogUtil.i("dismiss age warn tips");

        // 上报登录
        SolsavioIM.getInstance().publishLogin(result.getUsername(), "log", 1);

        // 崩溃统计
        SolsavioCrash.getInstance().login(result.getUsername());
    }

    /**
     * Reverses loginConfig: it clears the login flags and the session, reports the logout, shows
     * the age warning again, and tells the game last.
     */
    private void logoutConfig(Activity activity) {

        LogUtil.i("logout sdk inner");

        SPUtil.share("solsavio_login", false);
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", false);

        Log.d("xyy", "logoutConfig SOLSAVIO_LOGIN：" + SPUtil.getBoolValue("solsavio_login"));

        // With the session gone, submitExtendData stops saving roles on the built-in platform
        // until the next login.
        GrBaseInfo.getInstance().setSessionObj(null);
        // 注销进行上传
        SolsavioIM.getInstance().publishMessage("LOGOUT", "log", 1);

        // 防沉迷
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);

        // 崩溃统计
        SolsavioCrash.getInstance().logout();

        SDKCallBack.onLogoutResult(GrCode.LOGOUT_ACCOUNT_SUCCESS);
    }

    /**
     * Login does nothing at all until the ping has succeeded. If the platform type is not yet
     * known, the call is queued and the type is requested again.
     */
    public void sdkLogin(final Activity activity) {

        if (!isPingSuc){
            Log.d("xyy", "no isPingSuc");
            return;
        }
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);

        if (!isGetLoginType) {
            LogUtil.i("getlogin type fail");
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }

        // The platform flag picks the login UI: the plugin for the third-party flow,
        // GrControlCenter otherwise.
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("loginPlatformFlag");
            SolsavioUser.getInstance().login();
        } else {
            GrControlCenter.getInstance().login();
        }
    }

    /**
     * First of the two pay requests. The params object is kept for the later steps, and the
     * progress dialog opened here is closed in orderResult.
     */
    public void sdkPay(final Activity activity, GrPayParams params) {
        this.params = params;
        DialogHelper.showProgressDialog(activity, "正在获取订单号,请稍后...");
        // 其他渠道获取订单号
        String signVal = StringUtil.getThirdPayParam(activity, extraData, params);
        PayService.getInstance().getThirdOrderId(activity, Constants.GET_THIRD_ORDER_ID, signVal, this);
    }

    /**
     * extraData must be non-null, because its data type is read at once. It is stored for sdkPay
     * and the pay dialog.
     */
    public void submitExtendData(final Activity activity, GrUserExtraData extraData) {
        LogUtil.i("submitExtendData:" + extraData.getDataType());

        this.extraData = extraData;

        extraDataEnterGame(extraData);

        // The plugin flow forwards role data to the plugin; the built-in flow saves the role only
        // while a session exists.
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().submitExtraData(extraData);
        } else if (GrBaseInfo.getInstance().getSessionObj() != null) {
            GrPlatform.newInstance().grSaveRole(extraData);
        }

        // 进行数据的上报
        SystemService.getInstance().upDataToServer(Constants.UP_DATA, activity,
                extraData, this);
    }

    /**
     * Only data type 3 counts, and the service address is fetched only when the role id changes.
     * Submitting the same role twice therefore sends one request.
     */
    private void extraDataEnterGame(GrUserExtraData extraData) {
        if (extraData.getDataType() == 3) {
            if (!extraData.getRoleID().equals(enterRoleId)) {
                enterRoleId = extraData.getRoleID();

                // 获取客服地址
                getKfAddress(GrAPI.getInstance().grGetAccount(GrSDK.getInstance().getContext()),
                        extraData.getRoleID(), extraData.getRoleName(), extraData.getServerName());
            }
        }
    }

    /**
     * Behaviour reports pass `this` as callback, but UPLOAD_BEHAVIOR has no case in onResponse or
     * onFailure, so the outcome is ignored.
     */
    public void uploadSDKBehavior(int type, String extra) {
        SystemService.getInstance().upDataSDKBehaviorToServer(Constants.UPLOAD_BEHAVIOR,type, extra, null, this);
    }

    /**
     * Behaviour 44 is reported before choosing an exit path. The plugin's exit is used only when
     * the plugin flow is active and the plugin supports "exit"; otherwise the built-in exit dialog
     * is shown.
     */
    public void sdkExit(Activity activity) {
        uploadSDKBehavior(44, null);

        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            GrExitDialog exit = new GrExitDialog(activity);
            exit.show();
        }
    }

    /**
     * Same as the other sdkExit, but passes the dialog type on to the built-in exit dialog.
     */
    public void sdkExit(Activity activity, int exitDialogType) {
        uploadSDKBehavior(44, null);

        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            GrExitDialog exit = new GrExitDialog(activity, exitDialogType);
            exit.show();
        }
    }

    /**
     * Clears the stored token's fields in place rather than replacing it; does nothing when no
     * token exists.
     */
    public void setLogoutState() {
        if (GrSDK.getInstance().getUToken() != null) {
            GrSDK.getInstance().getUToken().setExtension(null);
            GrSDK.getInstance().getUToken().setSdkUserID(null);
            GrSDK.getInstance().getUToken().setSdkUsername(null);
            GrSDK.getInstance().getUToken().setSuc(false);
            GrSDK.getInstance().getUToken().setToken(null);
            GrSDK.getInstance().getUToken().setUserID(0);
            GrSDK.getInstance().getUToken().setUsername(null);
        }
    }

    public void sdkLogout(Activity activity) {
        LogUtil.i("logout");
        if (loginPlatformFlag.equals(THIRDPLATFORM)) {
            SolsavioUser.getInstance().logout();
        } else {
            // The callback ignores the state value: it always removes the float view, clears the
            // token and hands the logout to GrSDK.
            GrControlCenter.getInstance().logout(activity, new SolsaVioCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int state) {
                    GrFloatView.getInstance().onDestroyFloatView();

                    setLogoutState();
                    GrSDK.getInstance().onLogout();
                }
            });
        }
    }

    /**
     * Handles the platform answer. "-1" leaves the type unknown; any other value finishes init,
     * with "1" choosing the built-in flow and everything else the plugin flow. The first
     * service-address request uses a fixed account and empty role fields, since no login exists
     * yet.
     */
    public void getLoginTypeSuccess(String type) {
        LogUtil.i("getLoginTypeSuccess:" + type);
        isLoginTypeFail = false;
        if (!type.equals(FAILPLATFORM)) {
            getKfAddress("123456789", "", "", "");
            // 开发者使用的用户协议状态
            SystemService.getInstance().getRegisterProtocolState(Constants.REGISTER_PROTOCOL_STATES,
                    GrSDK.getInstance().getContext(), this);
            // 游戏绑手机返礼包功能
            SystemService.getInstance().getGameBindPhoneGiftRule(Constants.GAME_BIND_PHONE_GIFT_RULES,
                    GrSDK.getInstance().getContext(), this);

            isGetLoginType = true;
            LogUtil.i("isGetLoginType : " + isGetLoginType);
            // isLoginTypeFail is false on this path, so the activation response that follows does
            // not run activateGameSuccess again.
            activateGame();
            
            if (type.equals("1")) {
                // 登录、注销、退出消息监听
                UiMessageUtils.getInstance().addListener(messageCallback);
                // The message listener is added only on the built-in path, because login, logout,
                // exit and pay events arrive as UI messages there.
                loginPlatformFlag = GRPLATFORM;

                // Init success is reported before the not-init-userplugin code, so the game sees
                // init complete first.
                GrSDK.getInstance().onResult(GrCode.CODE_INIT_SUCCESS, "init success");
                GrSDK.getInstance().onResult(GrCode.CODE_NOT_INIT_USERPLUGIN, "not init userPlugin");
            } else {
                // 其它方式
                loginPlatformFlag = THIRDPLATFORM;
                GrSDK.getInstance().init(GrSDK.getInstance().getContext());
            }

            SolsavioAddictionCheck.getInstance().init();

            // Replays a login requested before the type was known, then clears the flag so it runs
            // once.
            if (isLoginAfter) {
                sdkLogin(GrSDK.getInstance().getContext());
                isLoginAfter = false;
            }
        } else {
            // A "-1" answer only clears the flag; a later sdkLogin will request the type again.
            isGetLoginType = false;
        }
    }

    /**
     * The result lands in kfAddressResult through the KF_ADDRESS case.
     */
    public void getKfAddress(String account, String roleId, String roleName, String serverName) {
        SystemService.getInstance().getKfAddress(Constants.KF_ADDRESS, GrSDK.getInstance().getContext(), account,
                roleId, roleName, serverName ,this);
    }

    /**
     * Turns built-in UI messages into GrSDK results and game callbacks.
     */
    private UiMessageUtils.UiMessageCallback messageCallback = new UiMessageUtils.UiMessageCallback() {
        @Override
        public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {
            switch (msg.getId()) {
                case GrCode.GR_COM_PLATFORM_ERROR_CANCELL:
                    SDKCallBack.onLoginCancel();
                    break;

                // Opens a progress dialog that onAuthResult closes on success, saves the account
                // history, and passes the signed login parameters to GrSDK.
                case GrCode.LOGIN_SUCCESS:
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(),
                            "正在登陆游戏服务器,请稍后");
                    String sign = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), GRPLATFORM);
                    GrLoginControl.getInstance().saveHistoryAccount();
                    GrSDK.getInstance().onLoginResult(sign, GrSDK.getInstance().getContext());
                    break;

                // Behaviour 48 is reported, then IM stops, the float view goes and the token is
                // cleared before the game's onExit.
                case GrCode.EIXT_SUCCESS:
                    uploadSDKBehavior(48, null);

                    SolsavioIM.getInstance().stop();
                    GrFloatView.getInstance().onDestroyFloatView();

                    setLogoutState();
                    SDKCallBack.onExit();
                    break;

                // A failed logout is handled the same as a successful one: the local state is
                // cleared either way.
                case GrCode.LOGOUT_ACCOUNT_FAIL:
                case GrCode.LOGOUT_ACCOUNT_SUCCESS:
                    setLogoutState();
                    GrSDK.getInstance().onLogout();
                    break;

                case GrCode.PAY_SUCCESS:
                    GrSDK.getInstance().onResult(GrCode.CODE_PAY_SUCCESS, "pay success");
                    break;

                case GrCode.PAY_FAILED:
                    GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed");
                    break;

                case GrCode.GR_COM_PLATFORM_ORDER_STATE:
                case GrCode.GR_COM_PLATFORM_PAY_ORDER_SUBMITTED:
                    // 支付页关闭或订单已提交: 查询订单支付状态
                    PayService.getInstance().getOrderPayState(-998, orderId, new HttpCallBack() {
                        @Override
                        public void onResponse(int type, Object data) {
                            GrSDK.getInstance().onResult(GrCode.CODE_PAY_SUCCESS, "pay success");
                        }

                        @Override
                        public void onFailure(int type, String msg) {
                            GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed");
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * With a backup domain available, init continues without a platform type; since
     * isLoginTypeFail is now true, the activation response then decides the flow in
     * activateGameSuccess. Without a backup, a network toast and an init failure are reported.
     */
    private void getLoginTypeFailure() {

        isLoginTypeFail = true;

        if (GrSDK.getInstance().getBackup()) {
            LogUtil.i(" get domain = " + GrSDK.getInstance().getDomain());

            isGetLoginType = true;
            getKfAddress("123456789", "", "", "");

            // 开发者使用的用户协议状态
            SystemService.getInstance().getRegisterProtocolState(Constants.REGISTER_PROTOCOL_STATES,
                    GrSDK.getInstance().getContext(), this);
            // 游戏绑手机返礼包功能
            SystemService.getInstance().getGameBindPhoneGiftRule(Constants.GAME_BIND_PHONE_GIFT_RULES,
                    GrSDK.getInstance().getContext(), this);

            activateGame();
        } else {
            ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
            GrSDK.getInstance().onResult(GrCode.CODE_INIT_FAIL, "init fail");
        }
        LogUtil.i("login isGetLoginType : " + isGetLoginType);
    }

    /**
     * Behaviour 1 is reported, then activation is requested; its response comes back as
     * ACTIVATE_GAME. The crash service receives the device id and OAID.
     */
    private void activateGame() {
        LogUtil.i("activateGame");
        uploadSDKBehavior(1, null);
        SystemService.getInstance().activateGame(GrSDK.getInstance().getApplication(), Constants.ACTIVATE_GAME, this);

        // 崩溃统计
        SolsavioCrash.getInstance().setDeviceID(Util.getDeviceParams());
        // 安全码(android oaid,ios oidfa)
        SolsavioCrash.getInstance().setOaid("" + Util.getMSADeviceParams());
    }

    /**
     * Fallback for a missing platform type: channel-id metadata 0 means the built-in flow, and any
     * other value means the plugin flow. It mirrors the branches in getLoginTypeSuccess.
     */
    private void activateGameSuccess() {

        if (Util.getIntFromMateData(GrSDK.getInstance().getContext(),"SOLSAVIO_CHANNELID") == 0){
            // 登录、注销、退出消息监听
            UiMessageUtils.getInstance().addListener(messageCallback);
            loginPlatformFlag = GRPLATFORM;

            GrSDK.getInstance().onResult(GrCode.CODE_INIT_SUCCESS, "init success");
            GrSDK.getInstance().onResult(GrCode.CODE_NOT_INIT_USERPLUGIN, "not init userPlugin");
        }else {
            // 其它方式
            loginPlatformFlag = THIRDPLATFORM;
            GrSDK.getInstance().init(GrSDK.getInstance().getContext());
        }

        SolsavioAddictionCheck.getInstance().init();

        if (isLoginAfter) {
            sdkLogin(GrSDK.getInstance().getContext());
            isLoginAfter = false;
        }
    }

    /**
     * A null result means the request failed. GETORDER_STATU is set to 4 on every path that ends
     * here; the success path sets it later in getChargePlatformResult.
     */
    private void orderResult(GrPayInfo result) {
        DialogHelper.hideProgressDialog();

        if (result == null) {
            GrAPI.GETORDER_STATU = 4;
            return;
        }

        String ret = result.getRet();
        if (ret.equals("1")) {
            // Server values are copied into params before the charge-flag request, so both the pay
            // dialog and the plugin get the final order id, discount and amount.
            orderId = result.getOrderId();
            params.setOrderID(orderId);
            params.setExtension(result.getExtension());
            params.setDiscount(result.getDiscount());
            params.setPaid_amount(result.getPaidAmount());
            SPUtil.share("solsavio_orderid", orderId);
            PayService.getInstance().getChargePlatformFlag(GrSDK.getInstance().getContext(),
                    Constants.GET_CHARGE_PLATFORM_FLAG, loginPlatformFlag, this);
        } else if (ret.equals("0")) {
            GrAPI.GETORDER_STATU = 4;
            // A refused order with popup 1 also shows the addiction dialog before the server
            // message.
            if (result.getPopup() == 1) {
                SolsavioAddictionCheck.getInstance().addictionShow(GrSDK.getInstance().getContext(), 0);
            }
            ToastUtils.toastShow(result.getMsg());
        } else {
            if (!TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.toastShow(result.getMsg());
            }
            GrAPI.GETORDER_STATU = 4;
        }
    }

    /**
     * The price limit is checked only now, after the order already exists. The hide flags and
     * Alipay mode from the server are copied into params. Ret "1" opens the built-in pay dialog
     * and stores the price; any other value hands params to the plugin.
     */
    public void getChargePlatformResult(GrPayTypeInfo result) {
        if (result == null) {
            GrAPI.GETORDER_STATU = 4;
            ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
            return;
        }

        if (params.getPrice() > maxPrice) {
            ToastUtils.toastShow("充值金额过大，请重新选择");
            GrAPI.GETORDER_STATU = 4;
            return;
        }

        String chargeType = result.getRet();
        int alipayState = result.getHide_alipay();
        int wechatState = result.getHide_wx();
        int unionpayState = result.getHide_union_pay();
        int alipayWay = result.getAlipay_way();

        params.setHideAlipay(alipayState);
        params.setHideWx(wechatState);
        params.setHideUpmp(unionpayState);
        params.setAliPayWay(alipayWay);

        if (chargeType.equals("1")) {
            new GrPayDialog(GrSDK.getInstance().getContext(), params, extraData).show();
            SPUtil.share("solsavio_pay_price", params.getPrice());
        } else {
            LogUtil.i("t pay : ");
            SolsavioPay.getInstance().pay(params);
        }

        // Reached on both pay branches, so GETORDER_STATU ends at 4 whichever path runs.
        GrAPI.GETORDER_STATU = 4;
    }

    /**
     * On ret 1 it stores the address details; any other result, including null, resets them to
     * empty strings and state 1.
     */
    private void kfAddressResult(CustomerBean result) {
        if (result != null && result.getRet() == 1) {
            // 设置客服地址
            GrSDK.getInstance().setCustomerBean(result);

            SPUtil.share("solsavio_kfaddress_phonenum", result.getPhonenum());
            SPUtil.share("solsavio_kfaddress_url", result.getContact_url());
            SPUtil.share("solsavio_kfqqaddress_url", result.getQq_url());
            SPUtil.share("solsavio_kfaddress_state", result.getState());
        } else {
            SPUtil.share("solsavio_kfaddress_phonenum", "");
            SPUtil.share("solsavio_kfaddress_url", "");
            SPUtil.share("solsavio_kfqqaddress_url", "");
            SPUtil.share("solsavio_kfaddress_state", 1);
        }
    }

    /**
     * A null result, or a failed request, which onFailure does not handle, leaves the device id
     * and private key as they were.
     */
    private void privateKeyResult(PrivateKeyResult result) {
        if (result != null) {
            GrBaseInfo.getInstance().setUdId(Util.getDeviceParams());
            GrBaseInfo.getInstance().setPrivateKey(result.getPri_k2());
        }
    }

    /**
     * Casts data according to the request type, so each service must deliver the matching bean
     * type for its constant.
     */
    @Override
    public void onResponse(int type, Object data) {
        switch (type) {
            case Constants.LOGIN_TYPE:
                getLoginTypeSuccess((String) data);
                break;

            case Constants.ACTIVATE_GAME:
                // Activation success matters only on the fallback path; on the normal path init
                // has already finished in getLoginTypeSuccess.
                if (isLoginTypeFail) {
                    Log.d("xyy", "isLoginTypeFail");
                    activateGameSuccess();
                }

                break;

            case Constants.GET_THIRD_ORDER_ID:
                orderResult((GrPayInfo) data);

                break;
            case Constants.GET_CHARGE_PLATFORM_FLAG:

                getChargePlatformResult((GrPayTypeInfo) data);
                break;

            case Constants.KF_ADDRESS:
                kfAddressResult((CustomerBean) data);
                break;

            // This flag and the bind-gift flag only record whether the request succeeded;
            // onFailure writes false.
            case Constants.REGISTER_PROTOCOL_STATES:
                SPUtil.share("REGISTER_PROTOCOL_STATE", true);
                break;

            case Constants.PRIVATE_KEY:
                privateKeyResult((PrivateKeyResult) data);
                break;
            case Constants.GAME_BIND_PHONE_GIFT_RULES:
                SPUtil.share("GAME_BIND_PHONE_GIFT_RULE", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int type, String msg) {
        switch (type) {
            case Constants.LOGIN_TYPE:
                // 获取渠道类型失败
                getLoginTypeFailure();
                break;

            case Constants.ACTIVATE_GAME:
                // An activation failure shows the init-failure retry dialog on either path, using
                // the Activity stored in initSDK.
                showInitFail(mActivity);
                break;

            case Constants.GET_THIRD_ORDER_ID:
                orderResult(null);
                break;

            case Constants.GET_CHARGE_PLATFORM_FLAG:
                getChargePlatformResult(null);
                break;

            case Constants.KF_ADDRESS:
                kfAddressResult(null);
                break;

            case Constants.REGISTER_PROTOCOL_STATES:

                SPUtil.share("REGISTER_PROTOCOL_STATE", false);
                break;
            case Constants.GAME_BIND_PHONE_GIFT_RULES:
                SPUtil.share("GAME_BIND_PHONE_GIFT_RULE", false);
                break;
            default:
                break;
        }
    }

    /**
     * Always false on the built-in flow, so its exit always goes through the built-in dialog.
     */
    private boolean isSupportExit() {
        if (loginPlatformFlag.equals(THIRDPLATFORM)){
            return SolsavioUser.getInstance().isSupport("exit");
        }
        return false;
    }

    public boolean isSupportThird() {
        if (loginPlatformFlag.equals(THIRDPLATFORM)){
            return true;
        }
        return false;
    }

    /**
     * Returns null until initSDK has stored a callback.
     */
    public GrSDKCallBack getCallBackListener() {
        if (SDKCallBack != null) {
            return SDKCallBack;
        }
        return null;
    }

    /**
     * The lifecycle methods below only forward to GrSDK, so the game must call each one from the
     * matching Activity callback.
     */
    public void onCreate(Bundle savedInstanceState) {
        GrSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GrSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        GrSDK.getInstance().onStart();
    }

    public void onPause() {
        GrSDK.getInstance().onPause();
    }

    public void onResume() {
        GrSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        GrSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        GrSDK.getInstance().onStop();
    }

    public void onDestroy() {
        GrSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        GrSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        GrSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        GrSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        GrSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions,
                grantResults);
    }

    /**
     * Behaviour 38 is reported before the customer-service dialog opens.
     */
    public void grShowCustomerDialog(Activity activity) {
        uploadSDKBehavior(38, null);
        GrKeFuDialog dialog = GrKeFuDialog.getInstance(activity, false);
        dialog.show();
    }

    /**
     * Behaviour 17 is reported before the account home dialog opens.
     */
    public void grShowAccountDialog(Activity activity) {
        uploadSDKBehavior(17, null);

        GrHomeDialog dialog = GrHomeDialog.getInstance(activity, false);
        dialog.show();
    }
}
