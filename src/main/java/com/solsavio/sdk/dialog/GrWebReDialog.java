/*
 * Hosts a full-screen WebView that loads a payment page and turns every way of leaving it into a
 * pay result for the SDK listener. updata configures and loads the page, adding a Referer header
 * when one is given, and registers a script bridge. SampleWebViewClient hands Alipay and WeChat
 * scheme URLs to other apps through ACTION_VIEW intents and hides the loading overlay when a page
 * finishes. The close button, the bridge's close(), back press and the back key all lead to
 * payCallback. payCallback asks PayService for the order state, reports success or failure to the
 * listener and dismisses, while isCallBack keeps only one query in flight.
 */
package com.solsavio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class GrWebReDialog extends GrFullScreenDialog {
    private WebView webRecharge;
    private TextView textBtnClose;
    private String path;
    private String orderId;
    private RelativeLayout relativeLayout;
    private String refererUrl;
    /**
     * Compared with background in updata to choose between showing relativeLayout as an overlay
     * and giving it a black background.
     */
    private final String BACKGROUND_ALIPAY = "alipay";
    /**
     * Matched as a URL prefix, while the two Alipay schemes below are matched anywhere in the URL.
     */
    private final String PAY_WX = "weixin:";
    private final String PAY_ALIPAYS = "alipays://";
    private final String PAY_ALIPAY = "alipay://";
    private String background;

    public GrWebReDialog(Activity context, String path, String orderId, String refererUrl, String background) {
        super(context);
        this.path = path;
        this.orderId = orderId;
        this.refererUrl = refererUrl;
        this.background = background;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        //读取xml文件生成view
        return inflater.inflate(GrR.layout.gr_web_recharge, null);
    }

    @Override
    protected void initView(View view) {
        webRecharge = findViewById(GrR.id.gr_web_recharge);
        relativeLayout = findViewById(GrR.id.gr_web_recharge_layout);
        textBtnClose = findViewById(GrR.id.gr_web_recharge_close);

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void updata(View view) {
        webRecharge.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        textBtnClose.setVisibility(View.VISIBLE);
        DialogHelper.showProgressDialog(getActivity(), "加载中...");
        // Any value other than "alipay" paints relativeLayout black; "alipay" makes it visible
        // instead. In both cases the WebView is then shown, and onPageFinished later hides
        // relativeLayout.
        if (!background.equals(BACKGROUND_ALIPAY)) {
            LogUtil.i("enter ");
            webRecharge.setVisibility(View.VISIBLE);
            relativeLayout.setBackgroundResource(GrR.color.gr_black);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        webRecharge.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, blocks HTTP resources on an HTTPS page; older versions keep the
            // platform default.
            webRecharge.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webRecharge.getSettings().setJavaScriptEnabled(true);
        webRecharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webRecharge.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webRecharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webRecharge.getSettings().setLoadsImagesAutomatically(true);
        webRecharge.getSettings().setDomStorageEnabled(true);
        // App cache lives in the app's private files directory under cache/.
        final String cPath = getActivity().getFilesDir().getAbsolutePath() + "/cache/";
        webRecharge.getSettings().setAppCachePath(cPath);
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        webRecharge.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);// 设置缓冲大小，我设的是20M
        webRecharge.getSettings().setAppCacheEnabled(true);
        // When a referer is given, it is sent as a Referer header on the first load only; later
        // navigations use plain loads.
        if (refererUrl != null) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "" + refererUrl);
            webRecharge.loadUrl(path, extraHeaders);
        } else {
            webRecharge.loadUrl(path);
        }
        // Page script reaches JavascriptInterfaces under the global name imagelistner; only its
        // @JavascriptInterface method, close(), is callable.
        webRecharge.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistner");
        webRecharge.setWebViewClient(new SampleWebViewClient());
        textBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCallback();
            }
        });
    }

    /**
     * Set while an order-state query is outstanding, so repeated close, back or script triggers
     * start only one request; both callbacks clear it.
     */
    private boolean isCallBack = false;

    private void payCallback() {
        if (isCallBack) {
            return;
        } else {
            isCallBack = true;
        }
        DialogHelper.showProgressDialog(getActivity(), "正在完成支付");
        PayService.getInstance().getOrderPayState(-998, orderId, new HttpCallBack() {
            @Override
            public void onResponse(int responseCode, Object object) {
                // Treats the response object as a String, possibly null or empty.
                String errorMsg = (String) object;
                isCallBack = false;
                DialogHelper.hideProgressDialog();
                // Any response counts as success for the listener; a non-empty string only adds a
                // toast.
                GrConnectSDK.getInstance().getCallBackListener().onPayResult(GrCode.PAY_SOLSAVIO_SUCCESS);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.toastShow(errorMsg);
                }
                dismiss();
            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {
                // Clears the guard so a later trigger can query again; the dialog is dismissed
                // either way.
                isCallBack = false;
                DialogHelper.hideProgressDialog();
                GrConnectSDK.getInstance().getCallBackListener().onPayResult(GrCode.PAY_SOLSAVIO_FAILED);
                ToastUtils.toastShow("支付失败");
                dismiss();
            }
        });
    }

    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void close() {
            // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
            // thread before it touches dialogs or views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payCallback();
                }
            });
        }
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("url : " + url);
            // Returning true stops the WebView loading the scheme URL itself. If no app can take
            // the intent, the exception is caught and a toast is shown instead.
            if (parseAlipayScheme(url)) {
                try {
                    DialogHelper.hideProgressDialog();
                    Uri parseUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parseUri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(GrRUtil.string("solsavio_remote_call_failed"));
                }
                return true;
            } else if (url.startsWith(PAY_WX)) {
                try {
                    DialogHelper.hideProgressDialog();
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(GrRUtil.string("solsavio_remote_call_failed"));
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including redirects, so the overlay and progress
            // dialog are gone after the first load.
            DialogHelper.hideProgressDialog();
            relativeLayout.setVisibility(View.GONE);
        }


        /**
         * True when either Alipay scheme appears anywhere in the URL, not only at its start.
         */
        private boolean parseAlipayScheme(final String scheme) {
            if (scheme.contains(PAY_ALIPAY) || scheme.contains(PAY_ALIPAYS)) {
                return true;
            }
            LogUtil.i("return fasle ");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes directly; closing comes from dismiss in the
        // pay callbacks.
        webRecharge.setBackground(null);
        payCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d("OnKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webRecharge.setBackground(null);
            payCallback();
        }
        // Returning true consumes every key, not only back.
        return true;
    }

    @Override
    public void dismiss() {
        // Destroys the WebView before the base dismiss; after this, the WebView can no longer be
        // used.
        webRecharge.destroyDrawingCache();
        webRecharge.destroy();
        super.dismiss();
    }
}
