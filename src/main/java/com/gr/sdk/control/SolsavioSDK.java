/*
 * Adapts the Solsavio platform SDK to the BaseSDK contract. init sets up lifecycle forwarding,
 * runs attribution startup according to SOLSAVIO_INIT_SDK_TYPE, initializes GrPlatform and
 * registers this object as a UiMessageUtils listener. Login, pay, logout and exit are passed to
 * GrPlatform, and handleMessage turns the resulting UI message ids into GrSDK results and
 * SDKControl reports. pay depends on submitExtraData having run first, because role details come
 * from the stored extraData. A pending payment is queried once at once and once after a delay, and
 * the events map holds each order between those two queries.
 */
package com.gr.sdk.control;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;
import com.gr.sdk.BaseSDK;
import com.qq.gdt.action.GDTAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SolsavioSDK extends BaseSDK implements GRActivityCallback, UiMessageUtils.UiMessageCallback {

    /**
     * Created lazily on the first getInstance call and reused after that, so every caller shares
     * the same pay and registration state.
     */
    private static SolsavioSDK mInstance;
    /**
     * mChannelId feeds the login parameter built in handleMessage; mOrientation is only read and
     * logged in the shown code.
     */
    private int mOrientation, mChannelId;
    /**
     * Account name from the last REGISTER_SUCCESS message; registerUp clears it once that
     * account's registration has been reported.
     */
    private String regAccount;
    /**
     * Parameters of the most recent pay call; the PAY_SUCCESS and pending-order branches of
     * handleMessage act on this value, not on anything carried in the message.
     */
    private GrPayParams payParams;
    /**
     * Latest role data from submitExtraData; pay refuses to run while it is null.
     */
    private GrUserExtraData extraData;
    /**
     * Orders waiting for the delayed state check, keyed by order id; the delayed check looks them
     * up by the orderid echoed in the server response.
     */
    private Map<String, GrPayParams> events = new HashMap<>();

    private SolsavioSDK() {
    }

    public static SolsavioSDK getInstance() {
        if (mInstance == null) {
            mInstance = new SolsavioSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(GrSDKParams params) {
        // Both values come from the SDK parameter set; a missing key yields whatever
        // GrSDKParams.getInt returns for absent entries.
        mOrientation = params.getInt("SCREEN_ORIENTATION");
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
        LogUtil.i("getParams--mScreen_orientation : " + mOrientation);
    }

    @Override
    protected void init() {
        // The type picks which attribution library is started: 1 uploads the AppLog device id, 2
        // logs a GDTAction start event and 4 goes to BaiduAction; other values start none of them.
        int type = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
        LogUtil.i("s init sdk-- type:" + type);
        if (type == 1) {
            GrAPI.getInstance().grUploadSDKBehavior(1, AppLog.getDid());
        }
        if (type == 2) {
            GDTAction.logAction("START_APP");
            LogUtil.i("gdt start and active on");
        } else if (type == 4) {
            // The shared-preference flag makes the BaiduAction call below happen at most once per
            // install, since it is set right after the call.
            boolean isRequestPermissions = SPUtil.getBoolValue("BD_REQUEST_PERMISSIONS");
            if (!isRequestPermissions) {
                // 仅一次：向百度汇川报告READ_PHONE_STATE权限已授权
                BaiduAction.onRequestPermissionsResult(1024,
                        new String[]{"android.permission.READ_PHONE_STATE"},
                        new int[]{PackageManager.PERMISSION_GRANTED});
                SPUtil.share("BD_REQUEST_PERMISSIONS", true);
                Log.i("GAO_RE", "like baidu onRequestPermissionsResult");
            }
        }

        // Host lifecycle events reach the platform through this adapter rather than through the
        // empty GRActivityCallback methods at the end of this class; activity results go only to
        // GrPlatform and permission results only to SDKControl.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                SDKControl.getInstance().onDestroy();
                GrPlatform.newInstance().onDestroy();
            }

            @Override
            public void onPause() {
                SDKControl.getInstance().onPause();
                GrPlatform.newInstance().onPause();
            }

            @Override
            public void onResume() {
                SDKControl.getInstance().onResume();
                GrPlatform.newInstance().onResume();
            }

            @Override
            public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
                GrPlatform.newInstance().onActivityResult(requestCode, resultCode, intent);
            }

            @Override
            public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
                SDKControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });

        //平台SDK初始化
        GrPlatform.newInstance().grInitSDK(GrSDK.getInstance().getContext(), this);
        // The state becomes StateInited only after grInitSDK has been called, and the game is told
        // init succeeded right after; failures inside grInitSDK do not change this path.
        state = SDKState.StateInited;
        GrSDK.getInstance().onResult(GrCode.CODE_INIT_SUCCESS, "init success");
        SDKControl.getInstance().activateEvent();
        // Registering as a listener is what lets platform messages, including the logout callback
        // below, reach handleMessage.
        UiMessageUtils.getInstance().addListener(this);
    }

    @Override
    protected void getTokenSuccess() {
        // Closes the progress dialog opened by the LOGIN_SUCCESS branch of handleMessage.
        DialogHelper.hideProgressDialog();
    }

    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        LogUtil.e("login Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // The platform login is always started from the main thread, whichever thread called
        // login; the two log lines record the thread before and after the switch.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("login switch Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
                GrPlatform.newInstance().grLogin(GrSDK.getInstance().getContext());
            }
        });
    }

    @Override
    protected void pay(final GrPayParams params) {
        LogUtil.i("s pay");
        // Without role data from submitExtraData the payment is dropped silently, and the game
        // receives no result callback.
        if (extraData == null) {
            LogUtil.e("extraData is null,confirm interface data reporting interface");
            return;
        }

        this.payParams = params;

        // The transfer info combines order and role fields from params with role details that
        // exist only in extraData, such as create time, power, career, gender and remaining
        // currency.
        GrTransferInfo info = new GrTransferInfo(9000);
        info.addElement("payServerName", payParams.getServerName());
        info.addElement("payRoleId", payParams.getRoleId());
        info.addElement("payRoleLevel", payParams.getRoleLevel());
        info.addElement("payVipLevel", payParams.getVip());
        info.addElement("payProductId", payParams.getProductId());
        info.addElement("payProductName", payParams.getProductName());
        info.addElement("payProductDesc", payParams.getProductDesc());
        info.addElement("payRoleCreateTime", extraData.getRoleCreateTime());
        info.addElement("payRoleFight", extraData.getPower());
        info.addElement("payRoleCareer", extraData.getProfessionid());
        // 0: 未知, 1: 男, 2: 女
        int sex = 0;
        if(extraData.getGender() != null){
            if(extraData.getGender().equals("男")){
                sex = 1;
            }else if(extraData.getGender().equals("女")){
                sex = 2;
            }
        }
        info.addElement("payRoleSex", sex);
        info.addElement("payRemainCurrency", extraData.getMoneyNum());
        GrPlatform.newInstance().grPay(GrSDK.getInstance().getContext(), params, info);
        // The cart event is reported as soon as the platform pay screen is requested, before any
        // payment result is known.
        SDKControl.getInstance().addCart(params);
    }

    /**
     * A delay of 0 marks the immediate check, the only one that reports a result to the game
     * through onResult; a non-zero delay marks the follow-up check, which only reports to
     * SDKControl and then drops the order from events.
     */
    private void checkPayState(final GrPayParams params, final long delayMillis) {
        HandlerUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("do run d t : " + System.currentTimeMillis() / 1000);
                PayService.getInstance().getOrderPayState(params.getOrderID(), new HttpCallBack() {
                    @Override
                    public void onResponse(int id, Object response) {
                        try {
                            String data = (String) response;
                            // A body that is empty or does not start with "{" is not parsed; the
                            // immediate check counts it as a failed payment, and the follow-up
                            // check does nothing.
                            if (TextUtils.isEmpty(data) || !data.startsWith("{")) {
                                if (delayMillis == 0) {
                                    GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                                }
                                return;
                            }
                            JSONObject jsonDataObj = new JSONObject(data);
                            int ret = jsonDataObj.optInt("ret");
                            int state = jsonDataObj.optInt("state");
                            String msg = jsonDataObj.optString("msg");
                            String orderID = jsonDataObj.optString("orderid");
                            LogUtil.i("ret : " + ret + "--state : " + state);
                            // ret 1 means the query itself succeeded and state 1 means the order
                            // is paid; any other combination counts as not paid.
                            if (ret == 1) {
                                if (state == 1) {
                                    if (delayMillis == 0) {
                                        GrSDK.getInstance().onResult(GrCode.CODE_PAY_SUCCESS, "pay success");
                                    } else {
                                        // uploadPay skips the report when events has no entry for
                                        // the returned orderid.
                                        uploadPay(events.get(orderID));
                                    }
                                    LogUtil.i("req " + orderID + " pay success : " + true);
                                } else {
                                    if (delayMillis == 0) {
                                        GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                                    } else {
                                        SDKControl.getInstance().payEvent(orderID, events.get(orderID).getPrice(), false);
                                    }
                                    LogUtil.i("req " + orderID + " pay success : " + false);
                                }
                                // Orders leave events only on the follow-up check and only when
                                // ret is 1.
                                if (delayMillis != 0){
                                    events.remove(orderID);
                                }
                                if(!TextUtils.isEmpty(msg)){
                                    ToastUtils.toastShow(msg);
                                }
                            } else if (delayMillis == 0) {
                                GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (delayMillis == 0) {
                                GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int id, String msg) {
                        if (delayMillis == 0) {
                            GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                        }
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * The follow-up delay depends on the init type: type 1 waits 30000 ms and every other type
     * waits 20000 ms, after which checkPayState runs with that delay.
     */
    private void checkPayStateLater(final GrPayParams params, long timestamp) {
        LogUtil.i("do d t : " + timestamp);
        long delayMillis;
        int type = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
        if (type == 1) {
            delayMillis = 30000;
        } else {
            delayMillis = 20000;
        }

        // The order is stored before the delayed check is posted, so the entry is present when the
        // check runs.
        events.put(params.getOrderID(), params);
        checkPayState(params, delayMillis);
        LogUtil.i("delayed order : " + params.getOrderID());
    }

    /**
     * Reports a confirmed payment to SDKControl; a null entry, meaning an unknown order id, is
     * ignored.
     */
    private void uploadPay(final GrPayParams params) {
        if (params != null) {
            LogUtil.i("tt1 id: " + params.getOrderID());
            SDKControl.getInstance().pay(params);
        }
    }

    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        LogUtil.e("logout Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // The float view is destroyed on the main thread, while grLogout is called on the current
        // thread, so the two may run in either order.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (GrFloatView.getInstance().isShowing()) {
                    GrFloatView.getInstance().onDestroyFloatView();   //必须保证浮标在主线程
                }
            }
        });
        GrPlatform.newInstance().grLogout(GrSDK.getInstance().getContext(), new SolsaVioCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int state) {
                // The logout state is passed on as a UI message, so it can reach the logout cases
                // of handleMessage through the listener added in init.
                UiMessageUtils.getInstance().send(state);
            }
        });
    }

    @Override
    protected void exit() {
        GrPlatform.newInstance().grExit(GrSDK.getInstance().getContext());
    }

    @Override
    protected void reportAgent(GrAgentReportBean agentReportBean) {
    }

    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
        switch (message.getId()) {
            case GrCode.LOGIN_SUCCESS: // login success
                // A null session object means login did not yield a user, so the game gets a login
                // failure instead of a login result.
                LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
                if (loginReturn != null) {
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");
                    state = SDKState.StateLogined;
                    // The login parameter is built from the context and the configured channel id,
                    // turned into text.
                    String solsavioLoginParam = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), mChannelId + "");
                    // Only check_verified equal to 1 turns verification on; any other value turns
                    // it off.
                    if (loginReturn.getCheck_verified() == 1) {
                        GrConnectSDK.getInstance().grSetCheckVerified(true);
                    } else {
                        GrConnectSDK.getInstance().grSetCheckVerified(false);
                    }
                    GrSDK.getInstance().onLoginResult(solsavioLoginParam, GrSDK.getInstance().getContext());
                    // Registration is reported only when the account that just logged in is the
                    // one remembered from REGISTER_SUCCESS.
                    registerUp(loginReturn.getUname());
                    break;
                } else {
                    GrSDK.getInstance().onResult(GrCode.CODE_LOGIN_FAIL, "login failed");
                }
                break;

            case GrCode.LOGOUT_ACCOUNT_FAIL:
            // Logout failure and success are treated the same: the logout state is reset and the
            // game is told it was logged out.
            case GrCode.LOGOUT_ACCOUNT_SUCCESS: // logout
                GrConnectSDK.getInstance().setLogoutState();
                GrSDK.getInstance().onLogout();
                break;

            case GrCode.PAY_SUCCESS: // pay success
                GrSDK.getInstance().onResult(GrCode.CODE_PAY_SUCCESS, "pay success");
                // Uses payParams from the latest pay call; the reported order is whichever one was
                // requested last.
                SDKControl.getInstance().pay(payParams);
                break;

            case GrCode.GR_COM_PLATFORM_ORDER_STATE: // pay result pending, query order state now and again later
                long timestamp = System.currentTimeMillis() / 1000;
                // Checks the order now, which reports to the game, and schedules a second check
                // whose result goes only to SDKControl.
                checkPayState(payParams,0);
                checkPayStateLater(payParams, timestamp);
                break;

            case GrCode.PAY_FAILED: // pay failed
            case GrCode.GR_COM_PLATFORM_ERROR_PAY_CANCEL: // pay canceled
                GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay canceled");
                break;

            case GrCode.GR_COM_PLATFORM_ERROR_LOGIN_FAIL: // account forbidden
                // Moves back to StateInited so that a later login starts from the initialized
                // state.
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(GrCode.CODE_LOGIN_FAIL, "login failed");
                break;

            case GrCode.REGISTER_SUCCESS: // register success
                LogUtil.i("tt -- register callback code : " + message.getId());
                RegisterBean registerBean = (RegisterBean) message.getObject();
                regAccount = registerBean.getU();
                break;

            case GrCode.GR_COM_PLATFORM_ERROR_CANCELL: // login cancel
                GrSDK.getInstance().onResult(GrCode.CODE_UNLOGIN, "login cancel");
                break;

            case GrCode.GR_COM_PLATFORM_ERROR_PARAM: // login failed
                // The toast appears only when the manifest metadata SOLSAVIO_VERSION_TAG is 1; the
                // login failure is reported either way.
                if (Util.getIntFromMateData(GrSDK.getInstance().getContext(), "SOLSAVIO_VERSION_TAG") == 1) {
                    ToastUtils.toastShow(GrR.string.gr_error_parameters);
                }
                GrSDK.getInstance().onResult(GrCode.CODE_LOGIN_FAIL, "login failed");
                break;

            case GrCode.CODE_PAY_FAIL: // pay failed
                GrSDK.getInstance().onResult(GrCode.CODE_PAY_FAIL, "pay failed. error:");
                break;

            case GrCode.EIXT_SUCCESS: // exit game
                GrPlatform.newInstance().uploadSDKBehavior(48);
                GrConnectSDK.getInstance().getCallBackListener().onExit();
                // The exit event is uploaded and the game's onExit callback runs before the
                // process ends here.
                System.exit(0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void submitExtraData(GrUserExtraData extraData) {
        LogUtil.i("extraData = " + extraData.toString());
        this.extraData = extraData;
        GrPlatform.newInstance().grUpData(GrSDK.getInstance().getContext(), extraData);
        // The role create time is written only when the stored value is 0, which is the first time
        // any role data is submitted, so later calls keep the earliest time.
        if (SPUtil.getLong("SOLSAVIO_ROLE_CREATETIME") == 0) {
            SPUtil.share("SOLSAVIO_ROLE_CREATETIME", System.currentTimeMillis() / 1000);
        }
    }

    private void registerUp(String uname) {
        // The already-reported flag is kept per account name, because the preference key is the
        // name appended to a fixed prefix.
        boolean isRegisterUp = SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + uname);
        if (regAccount == null)
            return;
        if (isRegisterUp)
            return;
        // After a match, regAccount is cleared so the same registration cannot be reported again
        // in this session.
        if (regAccount.equals(uname)) {
            SDKControl.getInstance().register(regAccount);
            regAccount = null;
        }
    }

    /**
     * The GRActivityCallback methods below are intentionally empty; lifecycle forwarding goes
     * through the adapter that init registers with GrSDK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
