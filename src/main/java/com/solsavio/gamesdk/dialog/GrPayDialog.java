/*
 * Shows a payment-method picker for one in-game purchase and carries the chosen method through to
 * a WeChat, Alipay or upmp payment. The constructors collect the order data (coin count, server
 * id, CP order id) and register the WeChat API. initView and updata wire the views, work out the
 * amount to charge, and build a GrControlAllPay bound to the handler. A tap starts one upload
 * through GrPayService with this dialog as the HttpCallBack. onResponse and onFailure route each
 * reply by request code to a handler per method, which shows a QR dialog, opens a web pay dialog,
 * hands off to a payment SDK, or reports failure as a code sent through UiMessageUtils.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.alipay.GrResultChecker;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.base.GrConstants;
import com.solsavio.gamesdk.bean.UpmpOrderResult;
import com.solsavio.gamesdk.bean.GrTransferInfo;
import com.solsavio.gamesdk.bean.RechargeWebJavaBean;
import com.solsavio.gamesdk.control.GrControlAllPay;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.gamesdk.service.GrPayService;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择弹窗（微信、支付宝、银联）
 */
public class GrPayDialog extends GrSmallDialog implements HttpCallBack {
    private Context context;
    private TextView titleText;
    private ImageView closeBtn;

    private TextView gameMoney;
    private TextView gameName;
    private TextView roleName;
    private RelativeLayout layoutAlipay;
    private RelativeLayout layoutWechat;
    private RelativeLayout layoutUpmp;

    /**
     * Order data taken from the constructor and read by every upload and payControl call; each
     * click branch checks it for null before starting a request.
     */
    private GrTransferInfo toBuyInfo;
    /**
     * True while one order request is in flight, so repeated taps on any method are ignored. It is
     * cleared by dismiss and by each recoverable error path, so the user can pick again.
     */
    private boolean isPaying;

    private IWXAPI api;
    private String paidAmount;
    /**
     * 0 sends Alipay taps to aliPayUpload, and any other value sends them to the web upload that
     * may ask for a QR code.
     */
    private int alipayWay = 0;
    private ImageView backBtn;
    private String orderid;
    /**
     * Amount sent to the server, derived in updata from coinCount and the stored exchange rate.
     */
    private int payCount;
    private TextView phoneText;
    private TextView versionText;
    private TextView wechatDiscountText;
    private TextView alipayDiscountText;
    private CoinInfo coinInfo;
    private String serverId;
    private String discount;
    /**
     * Most recently constructed dialog; the close button and getInstance both go through it rather
     * than through this.
     */
    private static GrPayDialog instance;
    private String userName;
    private GrPayParams payParams;

    /**
     * Each hide flag equal to 1 hides its payment row in updata; any other value leaves the row
     * visible.
     */
    private int hideAlipay = 0;
    private int hideWx = 0;
    private int hideUpmp = 0;
    /**
     * 1 asks the server for a QR code instead of an in-app payment. It is set per tap and read
     * again when the reply arrives, so a reply is judged by the last tap's value.
     */
    private int needQrCode = 0;
    private String wxAppID;

    /**
     * Precondition: buyInfo must hold KEY_COIN_COUNT, because the Integer cast is unboxed into the
     * int field and a missing value throws NullPointerException. The WeChat API is created and
     * registered here, before any tap, so weChatResult can send a PayReq through it later.
     */
    public GrPayDialog(Activity context, GrTransferInfo buyInfo, GrPayParams params) {
        super(context);
        wxAppID = Util.getStringFromMateData(context, GrConstants.SOLSAVIO_WX_APP_ID);
        api = WXAPIFactory.createWXAPI(context, wxAppID, false);
        api.registerApp(wxAppID);
        this.context = context;
        instance = this;
        coinCount = (Integer) buyInfo.getValueByKey(GrConstants.KEY_COIN_COUNT);
        serverId = (String) buyInfo.getValueByKey(GrConstants.KEY_SERVER_ID);
        orderid = (String) buyInfo.getValueByKey(GrConstants.KEY_CP_ORDER_ID);
        toBuyInfo = buyInfo;
        payParams = params;
        alipayWay = params.getAliPayWay();
        hideAlipay = params.getHideAlipay();
        hideWx = params.getHideWx();
        hideUpmp = params.getHideUpmp();
    }

    /**
     * sdk支付入口(GrConnectSDK): 由支付参数与上报的角色数据组装订单信息
     */
    public GrPayDialog(Activity context, GrPayParams params, GrUserExtraData extraData) {
        // getRoleInfo has to be static because it runs inside the this(...) call, before the
        // instance exists. Its result is merged with params by GrControlCenter into the order info
        // used by the main constructor.
        this(context, GrControlCenter.getInstance().toBuyInfo(params, getRoleInfo(params, extraData)), params);
    }

    /**
     * Copies server, role and product fields from the pay params into a GrTransferInfo. When
     * extraData is given, it also adds the role creation time, power, profession, sex and money.
     */
    private static GrTransferInfo getRoleInfo(GrPayParams params, GrUserExtraData extraData) {
        GrTransferInfo info = new GrTransferInfo(GrCode.PAY_FOR_COIN_VIEW_ID_CHANNEL);
        info.addElement(GrConstants.KEY_SERVER_NAME, params.getServerName());
        info.addElement(GrConstants.KEY_ROLE_ID, params.getRoleId());
        info.addElement(GrConstants.KEY_ROLE_LEVEL, params.getRoleLevel());
        info.addElement(GrConstants.KEY_VIP_LEVEL, params.getVip());
        info.addElement(GrConstants.KEY_PRODUCT_ID, params.getProductId());
        info.addElement(GrConstants.KEY_PRODUCT_NAME, params.getProductName());
        info.addElement(GrConstants.KEY_PRODUCT_DESC, params.getProductDesc());
        if (extraData != null) {
            // 0: 未知, 1: 男, 2: 女
            int sex = "男".equals(extraData.getGender()) ? 1 : ("女".equals(extraData.getGender()) ? 2 : 0);
            info.addElement(GrConstants.KEY_ROLE_CREATE_TIME, extraData.getRoleCreateTime());
            info.addElement(GrConstants.KEY_ROLE_FIGHT, extraData.getPower());
            info.addElement(GrConstants.KEY_ROLE_CAREER, extraData.getProfessionid());
            info.addElement(GrConstants.KEY_ROLE_SEX, sex);
            info.addElement(GrConstants.KEY_REMAINCURRENCY, extraData.getMoneyNum());
        }
        return info;
    }

    public static GrPayDialog getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes two sizing values to the superclass overload; setCancelable(false) stops the back
        // key from closing the dialog during payment.
        onStart(0.43, 0.9);
        setCancelable(false);
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GRR.layout.solsavio_pay_frame_solsavio, null);
    }

    @Override
    protected void initView(View v) {
        titleText = v.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);
        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);
        layoutWechat = v.findViewById(GRR.id.solsavio_pay_solsavio_layout_wechat);
        layoutWechat.setOnClickListener(this);
        layoutAlipay = v.findViewById(GRR.id.solsavio_pay_solsavio_layout_alipay);
        layoutAlipay.setOnClickListener(this);
        layoutUpmp = v.findViewById(GRR.id.solsavio_pay_solsavio_layout_upmp);
        layoutUpmp.setOnClickListener(this);

        gameMoney = v.findViewById(GRR.id.solsavio_pay_paymoney_solsavio);
        gameName = v.findViewById(GRR.id.solsavio_pay_gamename_solsavio);
        roleName = v.findViewById(GRR.id.solsavio_pay_rolename_solsavio);
        phoneText = v.findViewById(GRR.id.solsavio_pay_solsavio_kf_phone);
        versionText = v.findViewById(GRR.id.solsavio_pay_sdkversion);
        wechatDiscountText = v.findViewById(GRR.id.solsavio_pay_solsavio_layout_wechat_discount);
        alipayDiscountText = v.findViewById(GRR.id.solsavio_pay_solsavio_layout_alipay_discount);
    }

    @Override
    protected void updata(View v) {
        backBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        coinInfo = SPUtil.getCoinInfo();
        paidAmount = (String) toBuyInfo.getValueByKey(GrConstants.KEY_PAIDAMOUNT);
        // Appending "" turns the value into a String. An empty discount hides both discount
        // labels, and otherwise both labels show the same text.
        discount = (String) toBuyInfo.getValueByKey(GrConstants.KEY_DISCOUNT) + "";
        gameMoney.setText("" + paidAmount);
        if (discount.equals("")) {
            wechatDiscountText.setVisibility(View.GONE);
            alipayDiscountText.setVisibility(View.GONE);
        } else {
            wechatDiscountText.setVisibility(View.VISIBLE);
            alipayDiscountText.setVisibility(View.VISIBLE);
            wechatDiscountText.setText(discount);
            alipayDiscountText.setText(discount);
        }
        versionText.setText("D" + GrPlatform.newInstance().getVersion());
        roleName.setText("" + GrControlCenter.getInstance().getGameRoleName(context));
        phoneText.setText("客服电话：" + SPUtil.getString("solsavio_kfaddress_phonenum"));
        gameName.setText("" + AppUtils.getApplicationName(context));
        titleText.setText("支付中心");
        setCanceledOnTouchOutside(false);
        userName = GrControlCenter.getInstance().getAccount(context);
        // Integer division truncates: 1050 coins at an exchange rate of "10" gives 105, and 1055
        // coins also gives 105. parseInt throws on a rate that is not a whole number.
        payCount = coinCount / Integer.parseInt(coinInfo.getExchange_rate());
        // Results from the payment SDKs that payControl starts come back as messages to handler,
        // not to onClick.
        payControl = new GrControlAllPay(context, handler);
        if (hideAlipay == 1) {
            layoutAlipay.setVisibility(View.GONE);
        }
        if (hideWx == 1) {
            layoutWechat.setVisibility(View.GONE);
        }
        if (hideUpmp == 1) {
            layoutUpmp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            if (instance != null) {
                // Dismisses the most recently constructed dialog, through the static instance.
                instance.dismiss();
            }

        }
        if (view == layoutWechat) {
            if (isPaying)
                return;
            isPaying = true;
            // A QR code is requested only when both checks say WeChat is absent: the package
            // lookup sets 1, and the WeChat SDK check resets it to 0 when it sees the app.
            needQrCode = 0;
            if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                needQrCode = 1;
            }
            if (api.isWXAppInstalled()) {
                needQrCode = 0;
            }
            if (toBuyInfo == null) {
                isPaying = false;
                LogUtil.i("toPay wechat WdToBuyInfo is null");
                return;
            }
            DialogHelper.showProgressDialog(context, GRR.style.solsavio_LoginDialog, context.getString(GRR.string.solsavio_is_loading));
            // The reply arrives through onResponse or onFailure with this dialog as the callback.
            GrPayService.getInstance().weChatUploadWeb(serverId, String.valueOf(payCount), orderid, toBuyInfo, needQrCode, this);
        }
        if (view == layoutAlipay) {
            if (isPaying)
                return;
            isPaying = true;
            if (toBuyInfo == null) {
                isPaying = false;
                LogUtil.i("toPay WdToBuyInfo is null");
                return;
            }
            needQrCode = 0;
            DialogHelper.showProgressDialog(context, GRR.style.solsavio_LoginDialog, context.getString(GRR.string.solsavio_is_loading));
            // With alipayWay 0 the upload carries the account name and never asks for a QR code;
            // the web path asks for one only when the Alipay package is not installed.
            if (alipayWay == 0) {
                GrPayService.getInstance().aliPayUpload(serverId, String.valueOf(payCount), orderid, userName, this);
            } else {
                if (!AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                    needQrCode = 1;
                }
                GrPayService.getInstance().aliPayUploadWeb(serverId, String.valueOf(payCount), orderid, needQrCode, this);
            }

        }
        if (view == layoutUpmp) {
            if (isPaying)
                return;
            isPaying = true;
            if (toBuyInfo == null) {
                isPaying = false;
                LogUtil.i("toPay WdToBuyInfo is null");
                return;
            }
            DialogHelper.showProgressDialog(context, GRR.style.solsavio_LoginDialog, context.getString(GRR.string.solsavio_is_loading));
            // The upmp order carries the account name, and its reply is handled by
            // upmpOrderResult.
            GrPayService.getInstance().upMpUpload(serverId, String.valueOf(payCount), orderid, userName, this);
        }
    }

    private void showQrCodeDialog(final Activity act, String title, String qrcode) {
        // Closes this dialog first, which also clears isPaying, and then shows the QR code with
        // the paid amount in a GrInterceptDialog.
        dismiss();
        new GrInterceptDialog(act, title, qrcode, paidAmount, new GrInterceptDialog.OnCompleteListener() {
            @Override
            public void onComplete() {
                payCallback();
            }

        }).show();

    }

    private void payCallback() {
        // Debounces completion, so a quick second call does not send the order-state message
        // twice.
        if (Util.isFastDoubleClick()) {
            return;
        }
        UiMessageUtils.getInstance()
                .send(GrCode.GR_COM_PLATFORM_ORDER_STATE);
    }

    @Override
    public void dismiss() {
        isPaying = false;
        super.dismiss();
    }

    /**
     * Checks run in order: a null reply keeps the dialog open so the user can retry, and a QR code
     * takes priority when one was requested. Only then are the order fields validated, and ret 1
     * opens the web pay dialog tagged "alipay".
     */
    public void aliPayResult(RechargeWebJavaBean response) {
        DialogHelper.hideProgressDialog();
        if (response == null) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            isPaying = false;
            return;
        }
        if ((needQrCode == 1) && (response.getQrcode() != null)) {
            showQrCodeDialog((Activity) context, "请使用支付宝扫描二维码以完成支付", response.getQrcode());
            isPaying = false;
            return;
        }
        if (response == null || response.getMsg() == null || response.getOrderid() == null || response.getPay_url().equals("") || response.getRet() == 0) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            dismiss();
            LogUtil.i("alipay params null , return");
            return;
        }
        if (response.getRet() == 1) {
            new GrWebReDialog(getActivity(), response.getPay_url(), orderid, null, "alipay").show();
            dismiss();
        } else {
            ToastUtils.toastShow(response.getMsg() + "");
            isPaying = false;
        }
    }

    private GrControlAllPay payControl;

    /**
     * Handles the reply carrying an Alipay order string. null or "-1" goes to handler as
     * PAY_FAILED, which broadcasts the failure and dismisses the dialog.
     */
    private void aliPayUploadResult(String json) {
        DialogHelper.hideProgressDialog();
        isPaying = false;
        if (json == null || json.equals("-1")) {
            handler.sendEmptyMessage(GrCode.PAY_FAILED);
            return;
        }
        // ret starts at -100, so a reply that is not JSON, or that fails to parse, takes the else
        // branch.
        int ret = -100;
        String msg = null;
        String orderString = null;
        if (json.startsWith("{")) {
            JSONObject object;
            try {
                object = new JSONObject(json);
                // optInt and optString return defaults for missing keys, so the lookups themselves
                // do not throw.
                ret = object.optInt("ret");
                msg = object.optString("msg");
                orderString = object.optString("orderString");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ret == 1) {
            // 在控制层发起支付宝支付
            payControl.alipay(GrCode.PAY_FOR_COIN_VIEW_ID, toBuyInfo, orderString);
        } else {
            ToastUtils.toastShow(msg + "");
            return;
        }
    }

    /**
     * On success the returned order id is handed to payControl as the tn before upmpPay starts. On
     * a server error the failure is shown, reported through handler and unlocked for another try.
     */
    private void upmpOrderResult(UpmpOrderResult response) {
        DialogHelper.hideProgressDialog();
        if (response == null || response.getMsg() == null || response.getOrderid() == null) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            dismiss();
            return;
        }
        if (response.getRet() == 1) {
            payControl.setUpmpTn(response.getOrderid());
            payControl.upmpPay(context, GrCode.PAY_FOR_COIN_VIEW_ID, toBuyInfo);
            dismiss();
        } else {
            ToastUtils.toastShow(response.getMsg() + "");
            handler.sendEmptyMessage(GrCode.PAY_FAILED);
            isPaying = false;
            return;
        }
    }

    /**
     * A null reply closes the dialog, while a server error (ret not 1) keeps it open and unlocked.
     * A QR code is preferred when one was requested. Otherwise pay_way picks the hand-off: a web
     * dialog, a mini program launch, the payment plugin, or a direct WeChat PayReq.
     */
    private void weChatResult(RechargeWebJavaBean response) {
        DialogHelper.hideProgressDialog();
        if (response == null) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            dismiss();
            return;
        }
        if (response.getRet() != 1) {
            ToastUtils.toastShow(response.getMsg() + "");
            isPaying = false;
            return;
        }
        if ((needQrCode == 1) && (response.getQrcode() != null)) {
            showQrCodeDialog((Activity) context, "请使用微信扫描二维码以完成支付", response.getQrcode());
            isPaying = false;
            return;
        }

        if (response == null || response.getMsg() == null || response.getOrderid() == null || response.getPay_url().equals("") || response.getRet() == 0) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            dismiss();
            LogUtil.i("wx params null , return");
            return;
        }
        // With no pay_way, or with weixin_h5 but no referer, the web dialog opens without a
        // referer; the shared dismiss at the end of the method then closes this dialog.
        if (response.getPay_way() == null) {
            new GrWebReDialog(getActivity(), response.getPay_url(), orderid, null, "wei").show();
        } else if (response.getPay_way().equals("weixin_h5")) {
            if (response.getReferer_url() == null) {
                new GrWebReDialog(getActivity(), response.getPay_url(), orderid, null, "wei").show();
            } else {
                new GrWebReDialog(getActivity(), response.getPay_url(), orderid, response.getReferer_url(), "wei").show();
                dismiss();
                return;
            }
        } else if (response.getPay_way().equals("joinpay_weixin_app")) {
            if (response.getResult() == null) {
                ToastUtils.toastShow("提交数据失败，请重新下单");
                dismiss();
                return;
            }
            if (response.getResult().getApp_id() == null || response.getResult().getPrepay_id() == null || response.getResult().getOriginal_id() == null) {
                ToastUtils.toastShow(response.getMsg() + "");
                isPaying = false;
                return;
            }
            String userName = response.getResult().getOriginal_id();
            // Example: app_id "A" and prepay_id "P" give "pages/index/index?appId=A&prepayId=P".
            String path = "pages/index/index?" + "appId=" + response.getResult().getApp_id() + "&prepayId=" + response.getResult().getPrepay_id();
            try {
                // The entry activity is looked up by name in the host app's wxapi subpackage. If
                // that class is absent, the stack trace is printed and the dialog is still
                // dismissed below.
                Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.putExtra("path", path);
                intent.putExtra("userName", userName);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (response.getPay_way().equals("wft_weixin_sdk")) {
            // Only the fields needed to start the mini program are checked; a missing one leaves
            // the dialog open and unlocked.
            if (response.getResult().getToken_id() == null || response.getResult().getMini_appid() == null || response.getResult().getMini_program_id() == null) {
                ToastUtils.toastShow(response.getMsg() + "");
                isPaying = false;
                return;
            }
            RequestMsg msg = new RequestMsg();
            // 微信token_id
            msg.setTokenId(response.getResult().getToken_id());
            // 微信应用APPID
            msg.setAppId(response.getResult().getMini_appid());
            // 微信小程序ID
            msg.setMiniProgramId(response.getResult().getMini_program_id());
            // 微信小程序版本类型
            msg.setMiniProgramType(response.getResult().getMini_programtype());
            // The request is sent as a mini-program trade through the payment plugin.
            msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
            msg.setIsBack("1");
            msg.setPathVersion("1");
            PayPlugin.unifiedH5Pay((Activity) context, msg);
        } else if (response.getPay_way().equals("weixin_app")) {
            // Builds a standard WeChat app payment from the server-signed fields and sends it
            // through the API registered in the constructor.
            PayReq req = new PayReq();
            req.appId = response.getResult().getAppId();
            req.partnerId = response.getResult().getPartnerId();
            req.prepayId = response.getResult().getPrepayId();
            req.nonceStr = response.getResult().getNonceStr();
            req.timeStamp = response.getResult().getTimeStamp();
            req.packageValue = response.getResult().getPackageValue();
            req.sign = response.getResult().getPaySign();
            req.extData = "app data";
            api.sendReq(req);
        } else {
            if (null != response.getPay_way() && response.getPay_way().equals("weixin_h5") && null != response.getReferer_url()) {
                new GrWebReDialog(getActivity(), response.getPay_url(), orderid, response.getReferer_url(), "wei").show();
                dismiss();
                return;
            }
            new GrWebReDialog(getActivity(), response.getPay_url(), orderid, null, "wei").show();
        }
        // Every hand-off that reaches this point closes the picker; the outcome is reported later
        // by the payment channel.
        dismiss();
    }

    private int coinCount;
    /**
     * Turns payment results from payControl into one platform code. PAY_WILL_START only hides the
     * progress dialog. Every other message hides it, broadcasts the code through UiMessageUtils
     * and dismisses this dialog.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int payCode = GrCode.PAY_SUCCESS;
            switch (msg.what) {
                case GrCode.PAY_WILL_START:
                    DialogHelper.hideProgressDialog();
                    return false;
                case GrCode.PAY_SUCCESS:
                    break;
                case GrCode.PAY_ORDER_SUBMIT:
                    payCode = GrCode.GR_COM_PLATFORM_PAY_ORDER_SUBMITTED;
                    break;
                case GrCode.PAY_ZHIFUBAO_FLAG:
                    String alipayResult = (String) msg.obj;
                    try {
                        // Takes the text between "resultStatus={" and "};memo=": for
                        // "resultStatus={9000};memo={}" the start index is 14 and the result is
                        // "9000". A missing marker throws, and the exception goes to the catch
                        // below.
                        String status = alipayResult.substring(alipayResult.indexOf("resultStatus=")
                                + ("resultStatus={").length(), alipayResult.indexOf("};memo="));
                        // Success needs both the checker result not equal to 1 and status "9000";
                        // any other combination reports PAY_FAILED.
                        boolean isSignAccepted = new GrResultChecker(alipayResult).checkSign() != 1;
                        if (isSignAccepted && status.equals("9000")) {
                            payCode = GrCode.PAY_SUCCESS;
                        } else {
                            payCode = GrCode.PAY_FAILED;
                        }
                    } catch (Exception e) {
                        payCode = 1;
                        e.printStackTrace();
                    }
                    break;
                default:
                    payCode = GrCode.PAY_FAILED;
                    break;
            }

            DialogHelper.hideProgressDialog();
            UiMessageUtils.getInstance().send(payCode);
            dismiss();
            return false;
        }
    });

    @Override
    public void onResponse(int requestCode, Object result) {
        switch (requestCode) {
            case Constants.WECHAT_UPLOAD:
                weChatResult((RechargeWebJavaBean) result);
                break;
            case Constants.ALIPAY_UPLOAD:
                aliPayResult((RechargeWebJavaBean) result);
                break;
            case Constants.UPMPUPLOAD:
                upmpOrderResult((UpmpOrderResult) result);
                break;
            case Constants.ALIPAY_UPLOADS:
                aliPayUploadResult((String) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String error) {
        switch (requestCode) {
            case Constants.WECHAT_UPLOAD:
                weChatResult(null);
                break;
            case Constants.ALIPAY_UPLOAD:
                aliPayResult(null);
                break;
            case Constants.UPMPUPLOAD:
                upmpOrderResult(null);
                break;
            case Constants.ALIPAY_UPLOADS:
                aliPayUploadResult(null);
                break;
            default:
                break;
        }

    }
}
