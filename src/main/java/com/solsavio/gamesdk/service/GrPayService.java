/*
 * Sends payment order requests to the pay endpoint on the configured domain. Each public method
 * starts from getPayMap, which copies the signed base parameters, adds the order fields with a
 * method-specific do value and merges getBaseMap last. It then posts through XUtilsManager with a
 * request code and either a result class to parse into or, for one method, the unparsed reply.
 * Only the two web variants read the logged-in account and send need_qrcode; the others take the
 * user name from the caller.
 */
package com.solsavio.gamesdk.service;

import com.solsavio.gamesdk.base.GrConstants;
import com.solsavio.gamesdk.bean.UpmpOrderResult;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.bean.RechargeWebJavaBean;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付下单接口(微信、支付宝、银联)
 */
public class GrPayService extends BaseService {
    /**
     * Created lazily on the first getInstance call; the private constructor makes every caller
     * share this instance.
     */
    private static GrPayService mInstance = null;

    private GrPayService() {

    }

    public static GrPayService getInstance() {
        if (mInstance == null) {
            mInstance = new GrPayService();
        }

        return mInstance;
    }

    /**
     * 微信下单, 返回 RechargeWebJavaBean(请求码24)
     *
     * @param serverId   服务器id
     * @param paymoney   充值金额
     * @param orderid    订单号
     * @param info       角色与商品信息
     * @param needQrCode 1 需要二维码(未安装微信)
     * @param callBack   回调
     */
    public void weChatUploadWeb(String serverId, String paymoney, String orderid, GrTransferInfo info,
                                int needQrCode, HttpCallBack callBack) {
        // Here the user name comes from the control center's account, not from a parameter as in
        // the client-side methods.
        Map<String, Object> reqParams = getPayMap("wap_xw", serverId, paymoney, orderid,
                GrControlCenter.getInstance().getAccount(null));
        // These role and product fields are sent only with this order, each copied from the
        // transfer info by its key.
        reqParams.put("server_name", info.getValueByKey(GrConstants.KEY_SERVER_NAME));
        reqParams.put("role_id", info.getValueByKey(GrConstants.KEY_ROLE_ID));
        reqParams.put("role_name", info.getValueByKey(GrConstants.KEY_ROLE_NAME));
        reqParams.put("role_level", info.getValueByKey(GrConstants.KEY_ROLE_LEVEL));
        reqParams.put("vip_level", info.getValueByKey(GrConstants.KEY_VIP_LEVEL));
        reqParams.put("product_id", info.getValueByKey(GrConstants.KEY_PRODUCT_ID));
        reqParams.put("product_name", info.getValueByKey(GrConstants.KEY_PRODUCT_NAME));
        reqParams.put("product_desc", info.getValueByKey(GrConstants.KEY_PRODUCT_DESC));
        reqParams.put("role_create_time", info.getValueByKey(GrConstants.KEY_ROLE_CREATE_TIME));
        reqParams.put("fight", info.getValueByKey(GrConstants.KEY_ROLE_FIGHT));
        reqParams.put("role_career", info.getValueByKey(GrConstants.KEY_ROLE_CAREER));
        reqParams.put("role_sex", info.getValueByKey(GrConstants.KEY_ROLE_SEX));
        reqParams.put("remain_currency", info.getValueByKey(GrConstants.KEY_REMAINCURRENCY));
        reqParams.put("paid_amount", info.getValueByKey(GrConstants.KEY_PAIDAMOUNT));
        reqParams.put("discount", info.getValueByKey(GrConstants.KEY_DISCOUNT));
        reqParams.put("need_qrcode", needQrCode);
        XUtilsManager.getInstance().postHttp(Constants.WECHAT_UPLOAD, getPayUrl(), reqParams, RechargeWebJavaBean.class, callBack);
    }

    /**
     * 支付宝网页下单, 返回 RechargeWebJavaBean(请求码25)
     */
    public void aliPayUploadWeb(String serverId, String paymoney, String orderid, int needQrCode, HttpCallBack callBack) {
        Map<String, Object> reqParams = getPayMap("sdk_heepay_alipay", serverId, paymoney, orderid,
                GrControlCenter.getInstance().getAccount(null));
        reqParams.put("need_qrcode", needQrCode);
        XUtilsManager.getInstance().postHttp(Constants.ALIPAY_UPLOAD, getPayUrl(), reqParams, RechargeWebJavaBean.class, callBack);
    }

    /**
     * 支付宝客户端下单, 返回原始字符串 {ret, msg, orderString}(请求码30)
     */
    public void aliPayUpload(String serverId, String paymoney, String orderid, String userName, HttpCallBack callBack) {
        Map<String, Object> reqParams = getPayMap("sdk_alipay", serverId, paymoney, orderid, userName);
        // No result class is passed, so the callback gets the reply without bean parsing.
        XUtilsManager.getInstance().postHttp(Constants.ALIPAY_UPLOADS, getPayUrl(), reqParams, callBack);
    }

    /**
     * 银联下单, 返回 UpmpOrderResult, orderid 为交易流水号(请求码29)
     */
    public void upMpUpload(String serverId, String paymoney, String orderid, String userName, HttpCallBack callBack) {
        Map<String, Object> reqParams = getPayMap("sdk_upmp", serverId, paymoney, orderid, userName);
        XUtilsManager.getInstance().postHttp(Constants.UPMPUPLOAD, getPayUrl(), reqParams, UpmpOrderResult.class, callBack);
    }

    private Map<String, Object> getPayMap(String doType, String serverId, String paymoney, String orderid, String userName) {
        // Building a new HashMap keeps the puts below from changing the map returned by
        // getSignBaseMap.
        Map<String, Object> reqParams = new HashMap<>(getSignBaseMap());
        reqParams.put("do", doType);
        reqParams.put("serverid", serverId);
        reqParams.put("os", "android");
        reqParams.put("paymoney", paymoney);
        reqParams.put("channelid", GrBaseInfo.getInstance().getChannelId());
        reqParams.put("username", userName);
        reqParams.put("agentid", GrBaseInfo.getInstance().getAgentId());
        reqParams.put("orderid", orderid);
        reqParams.put("placeid", GrBaseInfo.getInstance().getSiteId());
        reqParams.put("login_flag", "1");
        // Merged last, so a key that getBaseMap shares with the fields above replaces their value.
        reqParams.putAll(getBaseMap());
        return reqParams;
    }

    private String getPayUrl() {
        // The domain is read on every call, so a changed domain applies to the next order.
        return GrSDK.getInstance().getDomain() + BASE_PAY_URL;
    }
}
