/*
 * Sends payment requests for the SDK: placing Alipay and WeChat recharge orders, reading which pay
 * methods are switched on, fetching an order id, and querying an order's paid state. Each method
 * builds a parameter map from GrBaseInfo values and GrSDK's user token, then posts it through
 * XUtilsManager.postHttp to a path under GrSDK's domain. The two upload methods hand the caller's
 * callback straight to the transport with RechargeBean as the target type. The flag, order-id and
 * typed state methods wrap the callback, parse the JSON reply into GrPayTypeInfo, GrPayInfo or a
 * message, and send every parse or network error to onFailure.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.RechargeBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide single instance; its only field is that instance, so the methods keep no state
 * between calls and each request is built from scratch.
 */
public class PayService extends BaseService {
    private static PayService mInstance = null;

    private PayService(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PayService getInstance(){
        if(mInstance==null) {
            mInstance = new PayService();
        }

        return mInstance;
    }

    /**
     * 支付宝接口
     * @param type          请求标记
     * @param serverId      服务器id
     * @param paymoney      充值金额
     * @param orderid       第三方订单号
     * @param params        用户上传参数
     * @param callBack      回调参数
     */
    public void aliPayUpload(final Context context, final int type, final String serverId, final String paymoney,
                             final String orderid, final GrUserExtraData extraData,
                             final GrPayParams params, final HttpCallBack callBack){
        // Channel, user name and uid are read at call time, so they reflect whatever token GrSDK
        // holds when the order is placed.
        String channelId = GrBaseInfo.getInstance().getChannelId();

        String userName = GrSDK.getInstance().getUToken().getUsername();
        String uid = GrSDK.getInstance().getUToken().getUserID()+"";

        // Puts go into a new map seeded from getSignBaseMap, so any key set below replaces the
        // value that map supplied.
        Map<String, Object> reqParams = new HashMap<>(getSignBaseMap());
        // extraData is optional; when it is null the role_create_time, role_sex, fight,
        // role_career and moneyNum keys are left out of the request rather than sent empty.
        if(extraData!=null){
            // Gender text becomes a number: the first literal gives 1, the second gives 2, and
            // null or any other text stays 0.
            int gendernum = 0;
            if (extraData.getGender()!=null) {
                if (extraData.getGender().equals("男")) {
                    gendernum = 1;
                } else if (extraData.getGender().equals("女")) {
                    gendernum = 2;
                }
            }
            reqParams.put("role_create_time", extraData.getRoleCreateTime());
            reqParams.put("role_sex", gendernum);
            reqParams.put("fight", extraData.getPower());
            reqParams.put("role_career", extraData.getProfession());
            // This upload sends the currency amount under moneyNum, while weChatUpload sends the
            // same value under remain_currency.
            reqParams.put("moneyNum",extraData.getMoneyNum());
        }
        // The do value selects the server action on the shared index.php endpoint; weChatUpload
        // posts to the same URL with a different action.
        reqParams.put("do", "sdk_heepay_alipay");
        reqParams.put("serverid", serverId);
        reqParams.put("os", "android");
        reqParams.put("paymoney", paymoney);
        reqParams.put("channelid", channelId);
        reqParams.put("username", userName);
        reqParams.put("remark_id", "0");
        reqParams.put("agentid", GrBaseInfo.getInstance().getAgentId());
        reqParams.put("orderid", orderid);
        reqParams.put("placeid", GrBaseInfo.getInstance().getSiteId());
        reqParams.put("login_flag", "1");
        // params is dereferenced here without a check, so it must be non-null or the call throws
        // before any request is made.
        reqParams.put("server_name",params.getServerName());
        reqParams.put("uid",uid);
        reqParams.put("role_name",params.getRoleName());
        reqParams.put("role_id", params.getRoleId());
        reqParams.put("role_level",params.getRoleLevel());
        reqParams.put("vip_level",params.getVip());
        reqParams.put("product_id",params.getProductId());
        // The caller's extension value is what the server receives as cp_order_id.
        reqParams.put("cp_order_id",params.getExtension());
        reqParams.put("product_name",params.getProductName());
        reqParams.put("product_desc",params.getProductDesc());
        // getBaseMap is merged last, so any key it shares with the entries above overwrites them.
        reqParams.putAll(getBaseMap());

        // No parsing happens here; the callback gets whatever postHttp produces for RechargeBean,
        // under the caller's type as request id.
        XUtilsManager.getInstance().postHttp(type, GrSDK.getInstance().getDomain()+"/pay/sdk/index.php", reqParams, RechargeBean.class, callBack);
    }


    /**
     * 微信支付接口
     * @param type          请求标记
     * @param serverId      服务器id
     * @param paymoney      充值金额
     * @param orderid       第三方订单号
     * @param params        用户上传参数
     * @param callBack      回调参数
     */
    public void weChatUpload(Context context, int type,  String serverId, String paymoney, String orderid,
                             GrUserExtraData extraData, GrPayParams params, HttpCallBack callBack) {
        // Builds the same request as aliPayUpload, except the action is wap_xw, remark_id is not
        // sent, and the balance key differs.
        String channelId = GrBaseInfo.getInstance().getChannelId();

        String userName = GrSDK.getInstance().getUToken().getUsername();
        String uid = GrSDK.getInstance().getUToken().getUserID()+"";

        Map<String, Object> reqParams = new HashMap<>(getSignBaseMap());
        if(extraData!=null){
            int gendernum = 0;
            if (extraData.getGender()!=null) {
                if (extraData.getGender().equals("男")) {
                    gendernum = 1;
                } else if (extraData.getGender().equals("女")) {
                    gendernum = 2;
                }
            }
            reqParams.put("role_create_time", extraData.getRoleCreateTime());
            reqParams.put("role_sex", gendernum);
            reqParams.put("fight", extraData.getPower());
            reqParams.put("role_career", extraData.getProfession());
            // Same extraData value that aliPayUpload puts under moneyNum.
            reqParams.put("remain_currency",extraData.getMoneyNum());
        }


        reqParams.put("do", "wap_xw");
        reqParams.put("serverid", serverId);
        reqParams.put("os", "android");
        reqParams.put("paymoney", paymoney);
        reqParams.put("channelid", channelId);
        reqParams.put("username", userName);
        reqParams.put("agentid", GrBaseInfo.getInstance().getAgentId());
        reqParams.put("orderid", orderid);
        reqParams.put("placeid", GrBaseInfo.getInstance().getSiteId());
        reqParams.put("login_flag", "1");
        reqParams.put("server_name",params.getServerName());
        reqParams.put("uid",uid);
        reqParams.put("role_name",params.getRoleName());
        reqParams.put("role_id", params.getRoleId());
        reqParams.put("role_level",params.getRoleLevel());
        reqParams.put("vip_level",params.getVip());
        reqParams.put("product_id",params.getProductId());
        reqParams.put("cp_order_id",params.getExtension());
        reqParams.put("product_name",params.getProductName());
        reqParams.put("product_desc",params.getProductDesc());
        reqParams.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(type, GrSDK.getInstance().getDomain()+"/pay/sdk/index.php", reqParams, RechargeBean.class, callBack);
    }

    /**
     * 获取支付方式开关
     */
    public void getChargePlatformFlag(Context context, int type, String loginFlag, final HttpCallBack callBack){
        try {
            // Timestamp is in seconds; it feeds both the sign and the time parameter, so both must
            // come from this one value.
            final long time = System.currentTimeMillis() / 1000L;
            String appID = GrBaseInfo.getInstance().getAppId();
            String channelID = GrBaseInfo.getInstance().getChannelId();
            // Concatenating with an empty string means a null meta-data value is sent as the text
            // "null".
            String channelKey = ""+ Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY");

            String gameVersion = AppUtils.getSolsavioGameVersion(context);

            // Sign source is appId, time and channelId joined with no separators; for appId 12,
            // time 1000 and channel 3 the MD5 input is "1210003".
            String sourceStr = appID + time + channelID;
            String sign = MD5Util.getMD5String(sourceStr);

            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("sign", sign);
            reqParams.put("do", "pay");
            reqParams.put("appid", appID);
            reqParams.put("platform", channelID);
            reqParams.put("time", time);
            reqParams.put("uname", GrSDK.getInstance().getUToken().getUsername());
            reqParams.put("agent_id", GrBaseInfo.getInstance().getAgentId());
            reqParams.put("site_id", GrBaseInfo.getInstance().getSiteId());
            reqParams.put("channelkey", channelKey);
            reqParams.put("gameVersion", gameVersion);
            reqParams.put("login_flag", loginFlag);
            // Two device identifiers are sent: one under uuid and one under oaid.
            reqParams.put("uuid", Util.getDeviceParams());
            reqParams.put("oaid", Util.getMSADeviceParams());

            XUtilsManager.getInstance().postHttp(type, GrSDK.getInstance().getDomain()+"/user/state.php",
                    reqParams, new HttpCallBack() {
                        @Override
                        public void onResponse(int reqId, Object result) {
                            // The transport is expected to deliver the raw response body as a
                            // String here.
                            String json = (String) result;

                            // An empty or null body is reported as a failure with an empty
                            // message.
                            if(!TextUtils.isEmpty(json)){
                                try {
                                    JSONObject jObj = new JSONObject(json);

                                    String ret = jObj.optString("result");

                                    // If the payinfo object is absent the optInt calls below
                                    // throw, and the catch turns that into onFailure with the
                                    // exception message.
                                    JSONObject payInfo = jObj.optJSONObject("payinfo");
                                    int hidealipay = payInfo.optInt("hide_alipay");
                                    int hidewx = payInfo.optInt("hide_wx");
                                    // ratio falls back to 100 when absent, while every other flag
                                    // falls back to 0, which counts as not hidden or not set.
                                    int ratio = jObj.optInt("ratio", 100);
                                    int isAlipay = jObj.optInt("isalipay");
                                    int hideUnionPay = payInfo.optInt("hide_union_pay");
                                    int alipayWay = jObj.optInt("alipay_way");


                                    GrPayTypeInfo payTypeInfo = new GrPayTypeInfo();
                                    payTypeInfo.setRet(ret);
                                    payTypeInfo.setRatio(ratio);
                                    payTypeInfo.setIsalipay(isAlipay);
                                    payTypeInfo.setHide_alipay(hidealipay);
                                    payTypeInfo.setHide_wx(hidewx);
                                    payTypeInfo.setHide_union_pay(hideUnionPay);
                                    payTypeInfo.setAlipay_way(alipayWay);

                                    // Success carries a GrPayTypeInfo object, not the JSON text,
                                    // so callers must cast the result to that type.
                                    callBack.onResponse(reqId, payTypeInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onFailure(reqId, e.getMessage());
                                }
                            }else {
                                callBack.onFailure(reqId, "");
                            }
                        }

                        @Override
                        public void onFailure(int reqId, String error) {
                            callBack.onFailure(reqId,error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown while building the request are reported with the caller's type as the
            // request id.
            callBack.onFailure(type,e.getMessage());
        }
    }

    /**
     * 获取第三方订单号
     * */
    public void getThirdOrderId(Context context, int type, String extension, final HttpCallBack callBack){
        try {
            // Seconds-based timestamp, like getChargePlatformFlag, but it is not part of this
            // sign.
            final long time = System.currentTimeMillis()/1000L;
            String appID = GrBaseInfo.getInstance().getAppId();
            String appKey = GrBaseInfo.getInstance().getAppKey();
            String channelID = GrBaseInfo.getInstance().getChannelId();

            String gameVersion = AppUtils.getSolsavioGameVersion(context);

            // Sign source is labelled fields followed by appKey; for appId 12, channel 3 and
            // extension abc it is "appID=12channelID=3extension=abc" plus the key.
            String sign = MD5Util.getMD5String("appID="+appID+"channelID="+channelID+
                    "extension="+extension+appKey);

            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("sign", sign);
            reqParams.put("appID", appID);
            reqParams.put("channelID", channelID);
            reqParams.put("extension", extension);
            // The game version is sent under both version and game_version.
            reqParams.put("version", gameVersion);
            reqParams.put("time", time);
            reqParams.put("os", "android");
            reqParams.put("remark_id", "0");
            reqParams.put("user_name", GrSDK.getInstance().getUToken().getUsername());
            reqParams.put("agent_id", GrBaseInfo.getInstance().getAgentId());
            reqParams.put("site_id", GrBaseInfo.getInstance().getSiteId());
            // The device id is taken from the PhoneModel static field as it stands when this runs.
            reqParams.put("uuid", PhoneModel.device_id);
            reqParams.put("game_version",gameVersion);
            reqParams.putAll(getBaseMap());

            XUtilsManager.getInstance().postHttp(type, GrSDK.getInstance().getDomain()+"/pay/sdk/getOrderID.php",
                    reqParams, new HttpCallBack() {
                        @Override
                        public void onResponse(int reqId, Object result) {
                            String jsonStr = (String) result;

                            // Only a body that starts with an opening brace is parsed; anything
                            // else, including an empty reply, goes to onFailure with an empty
                            // message.
                            if(!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("{")){
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    // optString yields an empty string for a missing ret, so the
                                    // equals checks below cannot hit null and simply match neither
                                    // branch.
                                    String ret = jsonObject.optString("ret");
                                    GrPayInfo payInfo = new GrPayInfo();
                                    payInfo.setRet(ret);
                                    payInfo.setMsg(jsonObject.optString("msg"));

                                    if(ret.equals("1")){
                                        // data is read as a string and parsed again, which works
                                        // whether the server sends it as a nested object or as
                                        // JSON text.
                                        String dataJson = jsonObject.optString("data");
                                        JSONObject jObj = new JSONObject(dataJson);

                                        String orderId = jObj.optString("orderID");
                                        String paidAmount = jObj.optString("paid_amount");
                                        String discount = jObj.optString("discount");
                                        String ext = jObj.optString("ext");

                                        payInfo.setOrderId(orderId);
                                        payInfo.setExtension(ext);
                                        payInfo.setDiscount(discount);
                                        payInfo.setPaidAmount(paidAmount);

                                    }else if(ret.equals("0")){
                                        // popup is only set when ret is "0"; for other values the
                                        // info carries just ret and msg.
                                        int popup = jsonObject.optInt("popup");
                                        payInfo.setPopup(popup);
                                    }

                                    // Any parsed reply is passed to onResponse whatever its ret
                                    // value, so callers must check the ret field themselves.
                                    callBack.onResponse(reqId, payInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onFailure(reqId, e.getMessage());
                                }
                            }else {
                                callBack.onFailure(reqId, "");
                            }
                        }

                        @Override
                        public void onFailure(int reqId, String error) {
                            callBack.onFailure(reqId, error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(type, e.getMessage());
        }
    }

    /**
     * Queries whether an order has been paid and turns the reply into success only when it
     * confirms payment.
     */
    public void getOrderPayState(int type, String orderId, final HttpCallBack callBack){

        try {
            // This timestamp is in milliseconds, unlike the seconds used by the flag and order-id
            // requests.
            long time = System.currentTimeMillis();
            String appID = GrBaseInfo.getInstance().getAppId();
            // Sign source is orderId, time, appId and a fixed salt joined together, then
            // lowercased; the server must build the same string with the same time value.
            String sign = MD5Util.getMD5String(orderId+time+appID+"YOUR_SIGN_SALT").toLowerCase();

            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("sign", sign);
            reqParams.put("orderid", orderId);
            reqParams.put("time", time);
            reqParams.put("game_id", appID);
            reqParams.putAll(getBaseMap());

            XUtilsManager.getInstance().postHttp(type, GrSDK.getInstance().getDomain()+"/api/get_order_state.php",
                    reqParams, new HttpCallBack() {
                        @Override
                        public void onResponse(int reqId, Object result) {

                            String jsonStr = (String) result;

                            // A reply that is empty or does not start with an opening brace
                            // becomes onFailure with an empty message.
                            if(!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("{")){
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    int ret = jsonObject.optInt("ret");
                                    int state = jsonObject.optInt("state");
                                    String msg = jsonObject.optString("msg");

                                    // Success requires both ret and state to equal 1; a missing
                                    // field reads as 0 and fails, and msg is passed along in
                                    // either case.
                                    if(ret == 1 && state == 1){
                                        callBack.onResponse(reqId, msg);
                                    }else {
                                        callBack.onFailure(reqId, msg);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onFailure(reqId, e.getMessage());
                                }
                            }else {
                                callBack.onFailure(reqId, "");
                            }
                        }

                        @Override
                        public void onFailure(int reqId, String error) {
                            callBack.onFailure(reqId, error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(type, e.getMessage());
        }
    }

    /**
     * 查询订单支付状态
     */
    public void getOrderPayState(String orderId, HttpCallBack callback){

        // There is no try block here, so an exception while building the request reaches the
        // caller instead of the callback.
        long time = System.currentTimeMillis();
        String appID = GrBaseInfo.getInstance().getAppId();
        String sign = MD5Util.getMD5String(orderId+time+appID+"YOUR_SIGN_SALT").toLowerCase();

        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("sign", sign);
        reqParams.put("orderid", orderId);
        reqParams.put("time", time);
        reqParams.put("game_id", appID);
        reqParams.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(-997, GrSDK.getInstance().getDomain()+"/api/get_order_state.php",
                reqParams, callback);
    }
}
