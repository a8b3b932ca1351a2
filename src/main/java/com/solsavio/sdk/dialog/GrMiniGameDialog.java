/*
 * Shows a full-screen dialog that loads the mini-game link from the customer config into a
 * JavaScript-enabled WebView. The close button stays hidden until a page finishes loading; then,
 * if countTimes is nonzero, a countdown runs for the configured pop time and clicks the close
 * button itself. Every close goes through dismiss, which blanks the page, cancels the countdown
 * and notifies the optional listener. Load errors replace the WebView with an error view showing
 * the description.
 */
package com.solsavio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.MiniGameBean;
import com.solsavio.sdk.common.GrSDK;

import java.lang.ref.WeakReference;

public class GrMiniGameDialog extends GrFullScreenDialog {
    /**
     * Only zero versus nonzero matters: nonzero enables the auto-close countdown, and dismiss
     * resets it to zero.
     */
    private int countTimes = 0;
    /**
     * Called from dismiss and then nulled, so it fires at most once per dialog.
     */
    private MiniGameCloseListener listener = null;

    public interface MiniGameCloseListener {
        void close();
    }

    private View errorView;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView closeBtn;
    /**
     * Handle the timer's onFinish uses to click the close button.
     */
    private WeakReference<ImageView> weakBtn;
    /**
     * Remaining milliseconds, updated on each tick.
     */
    private long currentTime = 0;

    /**
     * Duration is pop_time seconds times 1000, computed when the dialog is constructed, or 0 when
     * the config or its game info is missing. Example: pop_time 5 gives 5000 ms with a tick every
     * 1000 ms, then onFinish.
     */
    CountDownTimer timer = new CountDownTimer(GrSDK.getInstance().getCustomerBean() == null || GrSDK.getInstance().getCustomerBean().getXyx_info() == null
            ? 0 : GrSDK.getInstance().getCustomerBean().getXyx_info().getPop_time() * 1000, 1000) {
        //这里参数的含义是：millisInFuture-- 表示从开始调用start()方法到倒计计时完成onFinish()方法的时间间隔（ms），countDownInterval-- 表示间隔时间,就是我们什么时候去调用onTick()这个方法(ms)
        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval(这里为1秒)就会回调一次
            currentTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // Clicking the close button runs its listener, which calls dismiss, so auto-close
            // follows the same path as a user tap.
            weakBtn.get().performClick();
        }
    };

    public GrMiniGameDialog(Activity context) {
        super(context);
        this.countTimes = 0;
        listener = null;
    }

    public GrMiniGameDialog(Activity context, int countTimes, MiniGameCloseListener listener) {
        super(context);
        this.countTimes = countTimes;
        this.listener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    @Override
    protected View bindLayout(LayoutInflater layoutInflater, Bundle bundle) {
        return layoutInflater.inflate(GrR.layout.solsavio_mini_game, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        webView = view.findViewById(GrR.id.solsavio_webview_mini_game);
        progressBar = view.findViewById(GrR.id.solsavio_web_load_progress);
        errorView = view.findViewById(GrR.id.solsavio_game_error_layout);
        closeBtn = view.findViewById(GrR.id.solsavio_mini_game_close_btn);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //判断是否在5.0版本及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, insecure content is refused on secure pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        weakBtn = new WeakReference<>(closeBtn);
    }

    @Override
    protected void updata(View view) {
        // Hidden again on each update until onPageFinished shows it.
        closeBtn.setVisibility(View.GONE);
        initWebView(errorView, webView, progressBar, true);
        // Falls back to an empty link when the config or its game info is missing.
        String link = "";
        CustomerBean bean = GrSDK.getInstance().getCustomerBean();
        if (bean != null) {
            MiniGameBean games = bean.getXyx_info();
            if (games != null) {
                link = games.getGame_link();
            }
        }
        webView.loadUrl(link);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWebView(final View errorView, final WebView webView, final ProgressBar progressBar, final boolean isCustomerService) {
        errorView.setVisibility(View.GONE);
        if (webView == null) {
            return;
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error view takes the WebView's place and shows the description the WebView
                // reported.
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                ((TextView) errorView.findViewById(GrR.id.solsavio_error_desc)).setText(description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes, the close button appears and, when countTimes is nonzero,
                // the countdown starts.
                closeBtn.setVisibility(View.VISIBLE);
                if (countTimes != 0) {
                    timer.start();
                }
                GrAPI.getInstance().grUploadSDKBehavior(43);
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
                // The bar shows while progress is below 100 and hides at 100.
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
        // Loading a blank page stops the game's content before the dialog closes.
        webView.loadUrl("about:blank");
        if (countTimes != 0) {
            // With countTimes back at zero, a later onPageFinished, such as the one for the blank
            // page, cannot restart the countdown.
            countTimes = 0;
        }
        if (listener != null) {
            listener.close();
            listener = null;
        }
        // Cancelling stops any pending auto-click on the close button.
        timer.cancel();
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Blanks the page as well when the window detaches without dismiss.
        webView.loadUrl("about:blank");
        super.onDetachedFromWindow();
    }
}
