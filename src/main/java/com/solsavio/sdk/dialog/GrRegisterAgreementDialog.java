/*
 * Shows the user protocol page from the SDK domain in a full-screen dialog. In agree mode, the
 * user must scroll to the bottom before the confirm button reports acceptance. The constructor
 * builds the URL from the app id, game version, an MD5 of those two, network state, type and
 * PhoneModel.getBase(). initView finds the views and installs the WebView clients. updata reads
 * REGISTER_PROTOCOL_STATE to choose agree mode, wires the buttons and loads the page.
 * GrScrollWebView reports reaching the end through onPageEnd, which arms the confirm button only
 * once onPageFinished has run.
 */
package com.solsavio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.widget.GrScrollWebView;

import java.lang.ref.WeakReference;

public class GrRegisterAgreementDialog extends GrFullScreenDialog implements GrScrollWebView.OnScrollChangeListener {

    /**
     * Receives true only from the confirm click after the page end was reached. It receives false
     * from cancel or from either back control, and only in agree mode.
     */
    public interface AgreementCallback {
        void callback(boolean agree);
    }

    private GrScrollWebView webView;
    private String agreementUrl;
    private LinearLayout agreeModelLayout;
    private TextView confirm;
    private TextView cancel;
    private TextView backBtn;
    private ImageView backBtnIv;
    /**
     * Read from SPUtil on every updata. When true and a callback exists, the accept and cancel bar
     * is shown.
     */
    private boolean isAgreeModel = false;
    /**
     * Set by onPageFinished and set back to false only in the constructor, so it stays true when
     * the same dialog updates again.
     */
    private boolean isPageFinished = false;
    /**
     * Held weakly so the countdown does not keep the confirm view alive.
     */
    private WeakReference<TextView> weakText;
    /**
     * Becomes true once onPageEnd arms the confirm button, and is reset on each updata so every
     * opening needs a fresh scroll to the end.
     */
    private boolean isCount = false;
    private GrRegisterAgreementDialog.AgreementCallback callback;

    public GrRegisterAgreementDialog(Activity context, int type, GrRegisterAgreementDialog.AgreementCallback callback) {
        super(context);
        String app_id = GrBaseInfo.getInstance().getAppId();
        String game_version = AppUtils.getSolsavioGameVersion(getActivity());
        // Sign is the MD5 of app_id followed directly by game_version; for example, app id "12"
        // and version "3" hash the text "123".
        String sign = MD5Util.getMD5String(app_id+game_version);
        if (GrConnectSDK.getInstance().isSupportThird()) {
            agreementUrl = GrSDK.getInstance().getDomain() + "/user_protocol.php?gameid=" + app_id + "&gameversion=" + game_version + "&sign=" + sign + "&network=" + NetWorkUtil.getNetworkStateName() + "&type="+type + PhoneModel.getBase();
        } else {
            agreementUrl = GrSDK.getInstance().getDomain() + "/user_protocol.php?gameid=" + app_id + "&gameversion=" + game_version + "&sign=" + sign + "&network=" + NetWorkUtil.getNetworkStateName() + "&type="+type + PhoneModel.getBase();
        }
        LogUtil.d("GrRegisterAgreementDialog:"+agreementUrl);
        isCount = false;
        isPageFinished = false;
        this.callback = callback;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_register_agreement, null);
    }

    @Override
    protected void initView(View view) {
        ProgressBar progressBar = view.findViewById(GrR.id.gr_web_load_progress);
        View errorView = view.findViewById(GrR.id.gr_game_error_layout);
        webView = view.findViewById(GrR.id.gr_webview_register_agreement);
        agreeModelLayout = view.findViewById(GrR.id.gr_agreement_register_layout);
        cancel = view.findViewById(GrR.id.gr_agreement_register_cancel);
        confirm = view.findViewById(GrR.id.gr_agreement_register_confirm);
        backBtnIv = view.findViewById(GrR.id.gr_title_bar_button_left_iv);
        backBtn = view.findViewById(GrR.id.gr_title_bar_button_left_tv);

        TextView title = view.findViewById(GrR.id.gr_title_bar_title);
        title.setText(GrRUtil.string("gr_register_agreement_title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        // Scroll callbacks arrive in this dialog, and onPageEnd is the one that matters here.
        webView.setOnScrollChangeListener(this);
        weakText = new WeakReference<TextView>(confirm);
        initWebView(errorView, webView, progressBar, true);
    }

    @Override
    protected void updata(View view) {
        isCount =false;
        // Agree mode is read from stored preferences each time, so the same dialog can open in
        // view-only or agree mode.
        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgreeModel && callback!=null){
                    callback.callback(false);
                }
                dismiss();
            }
        });
        backBtnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgreeModel && callback!=null) {
                    callback.callback(false);
                }
                dismiss();
            }
        });
        // Without a callback, agree mode has no effect, and the dialog only displays the protocol
        // with back controls.
        if (isAgreeModel && callback!=null) {
            ToastUtils.show("请将本协议查阅完毕并下拉到最底部", 4000);
            agreeModelLayout.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.callback(false);
                    dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the end of the page is reached, a click only repeats the
                    // scroll-to-bottom toast and leaves the dialog open.
                    if (!isCount){
                        ToastUtils.show("请将本协议查阅完毕并下拉到最底部", 4000);
                    }else {
                        callback.callback(true);
                        dismiss();
                    }
                }
            });
        }
        // The page loads after the listeners are wired, using the URL fixed in the constructor.
        webView.loadUrl(agreementUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(final View errorView, final WebView webView, final ProgressBar progressBar, boolean isOnline) {
        errorView.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        // Cache is bypassed, so each opening fetches the current protocol text.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                webView.getContext().startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL, whatever its scheme, is loaded inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                TextView text = errorView.findViewById(GrR.id.gr_error_desc);
                text.setText(description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Enables onPageEnd to arm the confirm button; before this, a reported page end is
                // ignored.
                isPageFinished = true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 0 && newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

        });
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled so its callbacks do not fire on a closed dialog.
        if (timer!=null){
            timer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onPageEnd() {
        // All four conditions must hold, and isCount makes this run once per opening. An end event
        // that arrives before loading finished, outside agree mode, or with no callback leaves the
        // button untouched.
        if (isPageFinished && isAgreeModel && !isCount && callback!=null) {
            confirm.setEnabled(true);
            confirm.setBackgroundResource(GrR.drawable.gr_register_auto_selector);
            confirm.setText(GrRUtil.string("gr_register_agree"));
            isCount = true;
        }
    }

    /**
     * Counts down 5 seconds in 1-second ticks on the confirm text. millisUntilFinished of 4999
     * gives 4999/1000 + 1 = 5, which shows "同意(5s)".
     */
    CountDownTimer timer = new CountDownTimer(5000,1000) {
        public void onTick(long millisUntilFinished) {
            String text = String.format("同意(%1$ss)", millisUntilFinished / 1000 + 1 + "");
            weakText.get().setText(text);
        }

        public void onFinish() {
            // Gives the button the same look and enabled state as onPageEnd, but leaves isCount
            // unchanged, and the confirm click checks isCount.
            weakText.get().setEnabled(true);
            weakText.get().setBackgroundResource(GrR.drawable.gr_register_auto_selector);
            weakText.get().setText(GrRUtil.string("gr_register_agree"));
        }
    };

    @Override
    public void onPageTop() {

    }

}
