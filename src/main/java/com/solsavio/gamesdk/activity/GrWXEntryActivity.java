/*
 * Receives results from the WeChat open SDK and launches a mini program for payment, turning each
 * outcome into a UI message code and then finishing. When the pay library's mini-program tag is
 * set, it finishes at once and sends the order-state code instead of handling a result. Otherwise
 * it creates and registers the API with the app id from manifest meta-data, handles the incoming
 * intent, and launches a mini program when the path and userName extras are both present. Launch
 * results, and a return to the foreground while a launch is still pending, show a dialog;
 * dismissing it posts the code to the handler, which hides progress, broadcasts the code and
 * finishes.
 */
package com.solsavio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.base.GrConstants;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GrWXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    /**
     * Created only on the non-tag path in onCreate; onNewIntent relies on it.
     */
    private IWXAPI api;
    /**
     * -1 at start, 1 once a mini-program launch has been sent, 2 once onResp has handled a launch
     * result; only onResume reads it, checking for 1.
     */
    private int type = -1;
    /**
     * Set by onPause and cleared on the next onResume, letting onResume tell a return from the
     * background apart from the first resume.
     */
    private boolean isPause = false;
    private boolean isResume = false;
    /**
     * Every result path ends here: it hides the progress dialog, forwards message.what as the UI
     * message code and finishes the activity.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            DialogHelper.hideProgressDialog();
            UiMessageUtils.getInstance().send(message.what);
            finish();
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(GRR.layout.solsavio_black);
        // Finishes, lets the pay library handle the tag, and sends the order-state code so the
        // caller queries the order instead of receiving a direct pay result.
        if (MainApplication.MINI_PROGRAM_TAG) {
            finish();
            UnifiedPay.sendTag(this);
            UiMessageUtils.getInstance().send(GrCode.GR_COM_PLATFORM_ORDER_STATE); // 结果待定: 查询订单状态
            return;
        }
        String appId = Util.getStringFromMateData(
                GrWXEntryActivity.this, GrConstants.SOLSAVIO_WX_APP_ID);
        DialogHelper.showProgressDialog(this,"请稍等...");
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        String userName  = intent.getStringExtra("userName");
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        // Lets the SDK dispatch onResp or onReq for the intent that started this activity.
        api.handleIntent(this.getIntent(), this);
        // The mini program is launched only when both extras are present; otherwise the activity
        // waits for onResp with the progress dialog still showing.
        if(path!=null&&userName!=null) {
            pay(path, userName);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Example: a launch is sent (type 1), the activity pauses while the mini program is in
        // front, and then it resumes before any onResp has set type 2; that resume shows the
        // failure dialog.
        if (isPause && type == 1) {
            showAlertDialog(GrCode.PAY_FAILED);
        }
        if (isPause) {
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (isResume) {
            isResume = false;
        }
    }

    private void pay(String path, String userName) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        // Set after sendReq so onResume can detect a launch that has not been answered.
        type = 1;
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {


        DialogHelper.hideProgressDialog();
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            LogUtil.i("extraData : " + extraData);
            // Only an extMsg of "true", ignoring case, counts as success; null or any other text
            // shows the failure dialog.
            if ("true".equalsIgnoreCase(extraData)){
                //成功
                type = 2;
                showAlertDialog(GrCode.PAY_SUCCESS);
            }else {      //失败
                type  =2;
                showAlertDialog(GrCode.PAY_FAILED);
            }

        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtil.i("onPayFinish,errCode=" + resp.errCode);

            // Direct pay responses skip the dialog and go straight to the handler.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                handler.sendEmptyMessage(GrCode.PAY_SUCCESS);
            } else {
               handler.sendEmptyMessage(GrCode.PAY_FAILED);
            }

        }
    }



    /**
     * Shows success or failure text for the two pay codes and no message for any other code; the
     * code is sent on dismiss, so the button, the back key and an outside tap all deliver it.
     */
    private void showAlertDialog(final  int payCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果");
        builder.setCancelable(true);
        if(payCode==GrCode.PAY_SUCCESS) {
            builder.setMessage("支付成功");
        }else if (payCode==GrCode.PAY_FAILED) {
            builder.setMessage("支付失败");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 结果在 onDismiss 中发送
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(payCode);
            }
        });

        builder.show();

    }
    /**
     * Incoming requests from the SDK are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

}
