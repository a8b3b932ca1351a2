/*
 * Shows a web page in a dialog, loading a URL that carries session and role fields plus an MD5
 * sign, and lets the page close the dialog through a JavaScript bridge. getInstance keeps one
 * shared dialog while the activity and URL stay the same, and it raises a static flag so that the
 * next finished page load clears the WebView history. initView configures the views once. updata
 * issues the page request first and then attaches the WebView clients. The back key walks WebView
 * history before dismissing, and dismiss and detach both replace the page with about:blank.
 */
package com.solsavio.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.utils.WebViewKeyBoard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GrRedPacketDialog extends GrCustomDialog {

  /**
   * Volatile, so the double-checked locking in getInstance never publishes a partly constructed
   * dialog to another thread.
   */
  private static volatile GrRedPacketDialog instance;

  /**
   * Static and shared by every instance: getInstance sets it, and the first onPageFinished
   * afterwards clears the history and resets it, so back cannot return to pages from an earlier
   * opening.
   */
  private static Boolean isFirstLoad = false;

  private WebView webView;
  private ProgressBar progressBar;
  private ImageView closeBtn;
  private View errorView;
  private TextView title;

  private String red_packet_url = null;

  public static GrRedPacketDialog getInstance(Activity context, String red_packet_url) {
    // A new dialog is built only when none exists, the activity differs, or the URL differs.
    // TextUtils.equals treats two nulls as equal, so calling again with the same activity and URL
    // returns the existing dialog.
    if (instance == null || instance.getActivity() != context || !TextUtils.equals(instance.red_packet_url, red_packet_url)) {
      synchronized (GrRedPacketDialog.class) {
        if (instance == null || instance.getActivity() != context || !TextUtils.equals(instance.red_packet_url, red_packet_url)) {
          instance = new GrRedPacketDialog(context, red_packet_url);
        }
      }
    }
    // Set even when the existing dialog is reused, so each call to getInstance triggers one
    // history clear.
    isFirstLoad = true;
    return instance;
  }

  @Override
  public void onStart() {
    onStart(0.85, 0.9);
  }
  
  public GrRedPacketDialog(Activity context ,String red_packet_url) {
    super(context);
    this.red_packet_url = red_packet_url;
  }

  @Override
  @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
  protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
    return inflater.inflate(GrR.layout.gr_red_packet, null);
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void initView(View rootView) {
    webView = rootView.findViewById(GrR.id.solsavio_webview_online_service);
    progressBar = rootView.findViewById(GrR.id.solsavio_web_load_progress);
    errorView = rootView.findViewById(GrR.id.solsavio_game_error_layout);
    title = rootView.findViewById(GrR.id.solsavio_solsavio_dialog_title_bar_titletext);
    closeBtn = rootView.findViewById(GrR.id.solsavio_solsavio_dialog_title_bar_button_close);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.requestFocus();
    webView.setVerticalScrollBarEnabled(true);
    // Hardware layers are used on API 21 and above, and software layers on older releases.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // HTTPS pages are not allowed to pull in plain-HTTP subresources.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GrRedPacketDialog.this.dismiss();
      }
    });
    webView.getSettings().setJavaScriptEnabled(true);
    // Outside touches and cancel do nothing, so the dialog closes only through the close button,
    // the grClose bridge or the back-key handling below.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    closeBtn.setVisibility(View.VISIBLE);
  }

  @Override
  protected void updata(View rootView) {
    // Placeholder text that onReceivedTitle replaces with the page's own title.
    title.setText("加载中");
    loadPage(webView, rootView);
    initWebView(errorView, webView, progressBar, true);
  }

  /**
   * Registers the JS bridge and loads the signed red packet page.
   */
  private void loadPage(WebView webView, View rootView) {
    // The page reaches grClose as AndroidCallBack.grClose(). Because updata runs this, the bridge
    // is registered again each time the dialog updates.
    webView.addJavascriptInterface(new WebViewJsInterface(), "AndroidCallBack");
    WebViewKeyBoard.assistActivity(rootView);
    // Seconds since the epoch; the same value goes into both the sign and the time parameter.
    long time = System.currentTimeMillis() / 1000;
    String uid = GrBaseInfo.getInstance().getSessionObj().getUid();
    // Game id is read as an int from the manifest meta-data and turned into text by concatenation.
    String gid = Util.getIntFromMateData(getActivity(), "SOLSAVIO_GAME_ID") + "";
    String server_id = GrBaseInfo.getInstance().getSessionObj().getServer_id();
    String server_name = GrBaseInfo.getInstance().getSessionObj().getServer_name();
    String role_id = GrBaseInfo.getInstance().getSessionObj().getRole_id();
    String role_name = GrBaseInfo.getInstance().getSessionObj().getRole_name();
    String level = GrBaseInfo.getInstance().getSessionObj().getLevel();
    String zhuansheng_lv = GrBaseInfo.getInstance().getSessionObj().getZhuansheng_lv();
    // MD5 over the app key, time, uid, gid, server_id, role_id, level and zhuansheng_lv, joined
    // with no separators. Names and the sessionid are left out. A null field becomes the text
    // "null" inside the hash input.
    String sign = MD5Util.getMD5String(Util.getStringFromMateData(getActivity(), "SOLSAVIO_APP_KEY") + time + uid + gid + server_id + role_id + level + zhuansheng_lv);
    try {
      // Only user_name, server_name and role_name are URL-encoded, after String.valueOf turns any
      // null into "null". The other values are inserted raw. A "?" is appended, so red_packet_url
      // is expected to have no query of its own.
      webView.loadUrl(red_packet_url + "?game_id=" + gid + "&time=" + time + "&uid=" + uid + "&user_name=" + URLEncoder.encode(String.valueOf(GrBaseInfo.getInstance().getSessionObj().getUname()), "UTF-8") + "&server_id=" + server_id + "&server_name=" + URLEncoder.encode(String.valueOf(server_name), "UTF-8") + "&role_id=" + role_id + "&role_name=" + URLEncoder.encode(String.valueOf(role_name), "UTF-8") + "&level=" + level + "&zhuansheng_lv=" + zhuansheng_lv + "&sessionid=" + GrBaseInfo.getInstance().getSessionObj().getSessionid() + "&sign=" + sign);
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always available on Android, so this branch does not occur in practice; if it
      // did, no page would load.
      e.printStackTrace();
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void initWebView(final View errorView, final WebView webView, final ProgressBar progressBar, boolean isOnline) {
    // The error view is hidden before the null check, so a retry clears an earlier error screen.
    errorView.setVisibility(View.GONE);
    if (webView == null) {
      return;
    }
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setVisibility(View.VISIBLE);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Downloads are not handled in the WebView but handed to another app as an ACTION_VIEW intent.
    // With component and selector cleared, the system chooses a browsable handler.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent,
                                  String contentDisposition, String mimetype,
                                  long contentLength) {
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
        // The "http" prefix also matches https. Such URLs stay in the WebView, while any other
        // scheme is launched externally and the dialog is dismissed. If the launch throws, for
        // example because no app handles the scheme, the error is only printed. In both cases true
        // is returned so the WebView does not try to load that scheme.
        if (url.startsWith("http") || url.startsWith("https")) {
          return super.shouldOverrideUrlLoading(view, url);
        } else {
          // 处理非http(s)开头的URL
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          try {
            getActivity().startActivity(intent);
            dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
          return true;
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
                                  String description, String failingUrl) {
        // Swaps the WebView for the error view showing the description. Only the next initWebView
        // call hides the error view again.
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        TextView text = errorView.findViewById(GrR.id.solsavio_error_desc);
        text.setText(description);
        super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Clears the history at most once per getInstance call, so the first loaded page becomes
        // the bottom of the back stack.
        if (isFirstLoad) {
          view.clearHistory();
          isFirstLoad = false;
        }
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
        // The bar is visible for progress 0 to 99 and hidden at 100.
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

      @Override
      public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        title.setText(pageTitle);
      }

    });
  }

  @SuppressLint("HandlerLeak")
  private WeakHandler handler = new WeakHandler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          dismiss();
          break;
      }
      return false;
    }
  });

  @Override
  public void dismiss() {
    // Replaces the current page so its scripts and media stop before the dialog closes. The same
    // is done on detach in case the window goes away without dismiss.
    webView.loadUrl("about:blank");
    super.dismiss();
  }

  @Override
  public void onDetachedFromWindow() {
    webView.loadUrl("about:blank");
    super.onDetachedFromWindow();
  }

  /**
   * Bridge object exposed to page JavaScript. Its methods run on a WebView background thread,
   * which is why grClose posts a message instead of touching the dialog directly.
   */
  class WebViewJsInterface {
    @JavascriptInterface
    public void grClose() {
      Message msg = new Message();
      msg.what = 1;
      handler.sendMessage(msg);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (webView.canGoBack()) {
      webView.goBack();// 返回前一个页面
    } else {
      dismiss();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Handles back the same way as onBackPressed: it goes back one page when possible and
    // otherwise dismisses. False is returned in every case.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        dismiss();
      }
    }
    return false;
  }
}
