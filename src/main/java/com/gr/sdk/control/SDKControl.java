/*
 * Routes game lifecycle, registration, payment and add-to-cart calls to one of six ad-attribution
 * SDKs, chosen by an integer type read from the SDK parameters. init must run first, because it
 * loads the type, the payment time window and the price and agent filter lists, and then
 * initializes only the matching SDK. Until init runs, type stays 0 and every switch falls through,
 * so only register's flag and upload and activateEvent still act. Alongside the SDK call, register
 * and pay upload a JSON behaviour record through GrPlatform, tagged with the same type.
 */
package com.gr.sdk.control;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.gr.sdk.Constant;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKControl {

    /**
     * Single shared instance, created on the first getInstance call; all state below lives on it.
     */
    private static SDKControl mInstance;
    /**
     * Selects the SDK: 1 AppLog, 2 GDTAction, 3 TurboAgent, 4 BaiduAction, 5 GismSDK, 6
     * QiLinTrans. Any other value, including the default 0, makes the dispatch switches do
     * nothing; 7 only logs in onResume and onPause.
     */
    private int type;
    /**
     * Window length in days, possibly fractional; init converts it into seconds in limitTime.
     */
    private float limitDayTime = 0f;
    // 注册支付限制时间
    private int limitTime = 0;
    // 过滤的价格
    private String[] limitPrices;
    // 过滤的渠道
    private String[] limitAgents;

    public static SDKControl getInstance() {
        if (mInstance == null) mInstance = new SDKControl();
        return mInstance;
    }

    public void init() {
        GrSDKParams sdkParams = GrSDK.getInstance().getSDKParams();
        type = sdkParams.getInt("SOLSAVIO_INIT_SDK_TYPE");
        limitDayTime = sdkParams.getFloat("SOLSAVIO_UP_LIMIT_TIME");
        String limitPrice = sdkParams.getString("SOLSAVIO_UP_LIMIT_PRICE");
        String limitAgent = sdkParams.getString("SOLSAVIO_UP_LIMIT_AGENT");
        // A value without the separator becomes a one-element array, so an empty string yields
        // [""] rather than an empty array; filter skips empty price entries through its length
        // check.
        if (limitPrice.contains("|")) {
            // split takes a regex, so the pipe must be escaped; "6|30" gives ["6", "30"].
            limitPrices = limitPrice.split("\\|");
        } else {
            limitPrices = new String[]{limitPrice};
        }
        if (limitAgent.contains("|")) {
            limitAgents = limitAgent.split("\\|");
        } else {
            limitAgents = new String[]{limitAgent};
        }
        // 计算注册后多久内的付费才上报（秒）
        limitTime = (int) (limitDayTime * 60 * 60 * 24);
        Log.i("ACME", "init on : " + type);
        // At most one SDK is initialized per run; an unknown type initializes none.
        switch (type) {
            case 1:
                initTouTiao();
                break;
            case 2:
                initGdt();
                break;
            case 3:
                initKs();
                break;
            case 4:
                initBaidu();
                break;
            case 5:
                initGism();
                break;
            case 6:
                initQiLin();
                break;
        }
    }

    public void register(String info) {
        Log.i("ACME", "register on : " + type);
        // The flag key includes info, so each distinct info value gets its own flag, and it is
        // written before any SDK call.
        SPUtil.share("SOLSAVIO_REGISTER_UP" + info,true);
        switch (type) {
            case 1:
                Log.i("ACME", "tt register on");
                GameReportHelper.onEventRegister("Acme游戏-" + info, true);
                break;
            case 2:
                Log.i("ACME", "gdt register on");
                ActionUtils.onRegister("Acme-" + info,true);
                break;
            case 3:
                Log.i("ACME", "ks register on");
                TurboAgent.onRegister();
                break;
            case 4:
                Log.i("ACME", "baidu register on");
                 BaiduAction.logAction("REGISTER");
                break;
            case 5:
                Log.i("ACME", "gism register on");
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("mobile").build());
                break;
            case 6:
                Log.i("ACME", "iqyql register on");
                QiLinTrans.uploadTrans("register");
                break;
        }
        // Runs for every type, so the platform upload happens even when no SDK matched.
        registerEvent(info);
    }

    public void onResume() {
        Log.i("ACME", "onResume on : " + type);
        // Only types 1, 3 and 6 forward the resume to their SDK; the rest just log.
        switch (type) {
            case 1:
                Log.i("ACME", "tt onResume on");
                AppLog.onResume(GrSDK.getInstance().getContext());
                break;
            case 2:
                Log.i("ACME", "gdt onResume on");
                break;
            case 3:
                Log.i("ACME", "ks onResume on");
                TurboAgent.onPageResume(GrSDK.getInstance().getContext());
                break;
            case 4:
                Log.i("ACME", "baidu onResume on");
                break;
            case 5:
                Log.i("ACME", "gism onResume on");
                break;
            case 6:
                Log.i("ACME", "iqyql onResume on");
                QiLinTrans.onResume();
                break;
            case 7:
                Log.i("ACME", "pap onResume on");
                break;
        }
    }

    public void onPause() {
        Log.i("ACME", "onPause on : " + type);
        // Only types 1 and 3 forward the pause; QiLinTrans gets resume and destroy calls here but
        // no pause.
        switch (type) {
            case 1:
                Log.i("ACME", "tt onPause on");
                AppLog.onPause(GrSDK.getInstance().getContext());
                break;
            case 2:
                Log.i("ACME", "gdt onPause on");
                break;
            case 3:
                Log.i("ACME", "ks onPause on");
                TurboAgent.onPagePause(GrSDK.getInstance().getContext());
                break;
            case 4:
                Log.i("ACME", "baidu onPause on");
                break;
            case 5:
                Log.i("ACME", "gism onPause on");
                break;
            case 6:
                Log.i("ACME", "iqyql onPause on");
                break;
            case 7:
                Log.i("ACME", "pap onPause on");
                break;
        }
    }

    public void onDestroy() {
        Log.i("ACME", "onDestroy on : " + type);
        // Only QiLinTrans receives a destroy notification.
        switch (type) {
            case 6:
                Log.i("ACME", "iqyql onDestroy on");
                QiLinTrans.onDestroy();
                break;
        }
    }


    public void pay(GrPayParams params) {
        // A false result means a blocked price or agent, and then nothing reaches any SDK or the
        // platform.
        if (!filter(params)) {
            Log.i("ACME", "filter end");
            return;
        }
        // The stored role creation time is compared with the current time in seconds, so ct - rt
        // is the role's age in seconds at payment.
        long rt = SPUtil.getLong("SOLSAVIO_ROLE_CREATETIME");
        long ct = System.currentTimeMillis() / 1000;
        Log.i("ACME", "pay on : " + type);
        switch (type) {
            case 1:
                Log.i("ACME", "tt pay on");
                // Only types 1 and 2 apply the window. With limitTime 86400, a payment 90000
                // seconds after role creation is dropped, including its payEvent upload. Types 3
                // to 6 report regardless of age.
                if ((ct - rt) <= limitTime) {
                    GameReportHelper.onEventPurchase(null, null, params.getOrderID(), 1, null, null, true, params.getPrice());
                    payEvent(params.getOrderID(), params.getPrice(), true);
                    Log.i("ACME", "uploadPay-onEventPurchase");
                }
                break;
            case 2:
                Log.i("ACME", "gdt pay on");
                if ((ct - rt) <= limitTime) {
                    // GDTAction receives 100 times the price, so 6 becomes 600, with the product
                    // name passed twice and a fixed currency code.
                    ActionUtils.onPurchase(params.getProductName(), params.getProductName(), params.getOrderID(), 1, "Acme", "CNY", params.getPrice() * 100, true);
                    payEvent(params.getOrderID(), params.getPrice(), true);
                    Log.i("ACME", "uploadPay-onEventPurchase");
                }
                break;
            case 3:
                Log.i("ACME", "ks pay on");
                TurboAgent.onPay(params.getPrice());
                payEvent(params.getOrderID(), params.getPrice(), true);
                break;
            case 4:
                Log.i("ACME", "baidu pay on");
                JSONObject ext = new JSONObject();
                try {
                    // Same 100-times scaling as the GDT branch; if put fails, the event is still
                    // logged with an empty ext.
                    ext.put("purchase_money", params.getPrice() * 100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaiduAction.logAction("PURCHASE", ext);
                payEvent(params.getOrderID(), params.getPrice(), true);
                break;
            case 5:
                Log.i("ACME", "gism pay on");
                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(params.getPrice()).build());
                payEvent(params.getOrderID(), params.getPrice(), true);
                break;
            case 6:
                Log.i("ACME", "iqyql pay on");
                QiLinTrans.uploadTrans("purchase");
                payEvent(params.getOrderID(), params.getPrice(), true);
                break;
        }
    }

    /**
     * Builds the payment record and uploads it with behaviour code 51. A JSONException skips the
     * upload and only prints the trace. isPay is true at every call in this class.
     */
    public void payEvent(String orderId, int price, boolean isPay) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("order_id", orderId);
            ext.put("price", price);
            ext.put("pay", isPay);
            Log.e("ACME", "payEvent ext : " + ext.toString());
            GrPlatform.newInstance().uploadSDKBehavior(51, null, ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration counterpart of payEvent: it uploads with code 50 and carries info as the
     * register field.
     */
    public void registerEvent(String info) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            ext.put("register", info);
            Log.e("ACME", "registerEvent ext : " + ext.toString());
            GrPlatform.newInstance().uploadSDKBehavior(50, null, ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Activation record carrying only the type, uploaded with code 49; unlike register and pay, it
     * sends nothing to an SDK.
     */
    public void activateEvent() {
        try {
            JSONObject ext = new JSONObject();
            ext.put("channel_sdk_type", type);
            Log.e("ACME", "activateEvent ext : " + ext.toString());
            GrPlatform.newInstance().uploadSDKBehavior(49, null, ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addCart(GrPayParams params)
    {
        Log.i("ACME", "addCart on : " + type);
        // Only the GDT type reports add-to-cart, passing the product name twice, the order ID and
        // the buy count.
        switch (type) {
            case 2:
                Log.i("ACME", "gdt add cart on");
                ActionUtils.onAddToCart(params.getProductName(),params.getProductName(),params.getOrderID(),params.getBuyNum(), true);
                break;
            default:
                break;
        }
    }

    private void initTouTiao() {
        Log.i("ACME", "tt init on");
        // The app ID is read as an int parameter and turned into a string by concatenation.
        String appId = GrSDK.getInstance().getSDKParams().getInt("TOUTIAO_AID") + "";
        String channel = "acme";
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        //调用初始化方法
        AppLog.init(GrSDK.getInstance().getApplication(), config);
        // The observer only logs the OAID once the library loads it; nothing keeps the value.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid ) {
                Log.i("ACME", "s init oaid : " + oaid.id);
            }
        });
    }

    // GDT数数初始化
    private void initGdt() {
        Log.i("ACME", "gdt init on");
        // The user action set ID is read as an int and stringified, while the secret key is read
        // as a string.
        GDTAction.init(GrSDK.getInstance().getApplication(), GrSDK.getInstance().getSDKParams().getInt(Constant.GDT_USER_ACTION_SET_ID)+"",GrSDK.getInstance().getSDKParams().getString(Constant.GDT_APP_SECRET_KEY));
    }

    // ks数数初始化
    private void initKs() {
        Log.i("ACME", "ks init on");
        // The channel is the agent ID from GrBaseInfo, whereas initGism uses a channel ID
        // parameter instead.
        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(GrSDK.getInstance().getApplication())
                .setAppId(""+ GrSDK.getInstance().getSDKParams().getInt("KUAISHOU_APPID"))
                .setAppName(GrSDK.getInstance().getSDKParams().getString("KUAISHOU_APPNAME"))
                .setAppChannel(GrBaseInfo.getInstance().getAgentId())
                .setEnableDebug(false)
                .build();
        TurboAgent.init(turboConfig);
    }



    // baidu数数初始化
    private void initBaidu() {
        Log.i("ACME", "baidu init on");
        int appkey = GrSDK.getInstance().getSDKParams().getInt("appkey_avscan");
        String seckey = GrSDK.getInstance().getSDKParams().getString("seckey_avscan");
        BaiduAction.init(GrSDK.getInstance().getApplication().getApplicationContext(), appkey, seckey);
        //设置激活间隔为7天
        BaiduAction.setActivateInterval(GrSDK.getInstance().getApplication().getApplicationContext(),7);
        // 开启控制台日志输出
        BaiduAction.setPrintLog(true);
        // 开启个性化广告
        BaiduAction.setPrivacyStatus(1);
        // 6.0以后需要权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time, so this feeds BaiduAction a
            // synthetic granted result with request code 1024. It records the same flag that
            // onRequestPermissionsResult sets, so both paths end with it stored.
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
            SPUtil.share("BD_REQUEST_PERMISSIONS",true);
        }

    }

    // gism数数初始化
    private void initGism() {
        Log.i("ACME", "gism init on");
        String appid = GrSDK.getInstance().getSDKParams().getInt("GISM_APPID") + "";
        String appname = GrSDK.getInstance().getSDKParams().getString("GISM_APPNAME");
        // The channel comes from SOLSAVIO_CHANNELID, read as an int and stringified.
        String channel = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_CHANNELID") + "";

        GismSDK.init(GismConfig.newBuilder(GrSDK.getInstance().getApplication())
                .appID(appid)
                .appName(appname)
                .appChannel(channel)
                .build()
        );

    }

    // iqyql数数初始化，appid 去掉最后一个字符后使用
    private void initQiLin() {
        Log.i("ACME", "iqyql init on");
        String appid = GrSDK.getInstance().getSDKParams().getString("QL_APPID");
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        // QL_APPID must hold at least one character: "12345x" becomes "12345", while an empty
        // string makes substring throw.
        QiLinTrans.init(GrSDK.getInstance().getApplication().getApplicationContext(), appid.substring(0,appid.length()-1));
    }

    // 过滤不需要上报的包
    private boolean filter(GrPayParams params) {
        try {
            // The arrays are null only before init; after init they always hold at least one
            // element.
            if (limitPrices == null || limitPrices.length == 0)
                return true;

            for (int i = 0; i < limitPrices.length; i++) {

                int price = params.getPrice();
                if (limitPrices[i].length() > 0 && Integer.parseInt(limitPrices[i]) == price) {
                    Log.i("ACME", "filter-p : " + price);
                    return false;
                }
            }
            if (limitAgents == null || limitAgents.length == 0)
                return true;

            for (int i = 0; i < limitAgents.length; i++) {
                String agent = GrBaseInfo.getInstance().getAgentId();
                // This is an exact, case-sensitive match against the current agent ID; an agent
                // list of [""] matches only an empty agent ID.
                if (limitAgents[i].equals(agent)) {
                    Log.i("ACME", "filter-a : " + agent);
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("ACME", "onRequestPermissionsResult on : " + type);
        // Only BaiduAction acts on permission results; the other types just log.
        switch (type) {
            case 1:
                Log.i("ACME", "tt onRequestPermissionsResult on");
                break;
            case 2:
                Log.i("ACME", "gdt onRequestPermissionsResult on");
                break;
            case 3:
                Log.i("ACME", "ks onRequestPermissionsResult on");
                break;
            case 4:
                Log.i("ACME", "baidu onRequestPermissionsResult on");
                // The full arrays are forwarded once if READ_PHONE_STATE appears anywhere in them,
                // and the loop stops at the first match.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        break;
                    }
                }
                // The flag is set whether or not the permission was present or granted.
                SPUtil.share("BD_REQUEST_PERMISSIONS",true);
                break;
            case 5:
                Log.i("ACME", "gism onRequestPermissionsResult on");
                break;
            case 6:
                Log.i("ACME", "iqyql onRequestPermissionsResult on");
                break;
        }
    }

}
