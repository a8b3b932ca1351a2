/*
 * Shows a payment page in a full-screen WebView with JavaScript enabled, loading the URL from the
 * "pay_url" extra, with a Referer header when "referer_url" is given. Links with alipay or weixin
 * schemes are handed to outside apps through ACTION_VIEW; other links load in the WebView as
 * usual. Leaving through the close view, the back key or onBackPressed sends the order-state code
 * through UiMessageUtils and finishes, so the caller checks the order status instead of getting a
 * pay result. The "bg" extra chooses whether the WebView is shown on a black background or the
 * overlay layout is shown until the first page finishes loading.
 */
package com.solsavio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class GrWebReActivity extends Activity {
	private WebView webRecharge;
	private RelativeLayout relativeLayout;
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(GrRUtil.layout("gr_web_recharge"));
        Intent intent = getIntent();
        String url = intent.getStringExtra("pay_url");
        String referer = intent.getStringExtra("referer_url");   
        webRecharge = findViewById(GrR.id.gr_web_recharge);
        relativeLayout = findViewById(GrR.id.gr_web_recharge_layout);
        TextView close = findViewById(GrR.id.gr_web_recharge_close);
		try {
	         webRecharge.setBackgroundColor(Color.TRANSPARENT);
	         close.setVisibility(View.VISIBLE);

			DialogHelper.showProgressDialog(this, "加载中...");
	         // Any bg value other than "alipay" gives the layout a black background and shows the
	         // WebView; "alipay" shows the overlay layout instead, which onPageFinished later
	         // hides; a missing bg throws here and is caught, leaving both views as the layout
	         // sets them.
	         if(!intent.getStringExtra("bg").equals("alipay")){
	        	 LogUtil.i("enter ");
	        	 relativeLayout.setBackgroundResource(GRR.color.solsavio_black);
	        	 webRecharge.setVisibility(View.VISIBLE);
	         }else{
	        	 relativeLayout.setVisibility(View.VISIBLE);
	         }
		} catch (Exception e) {

			e.printStackTrace();
		}
        webRecharge.getSettings().setJavaScriptEnabled(true);
        webRecharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webRecharge.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webRecharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webRecharge.getSettings().setLoadsImagesAutomatically(true);
        
        webRecharge.getSettings().setDomStorageEnabled(true);   
        
        // App cache lives under the app's files directory, capped at 1024 * 1024 * 20 = 20,971,520
        // bytes.
        String appCacheDir = this.getFilesDir().getAbsolutePath()+"/cache/";
        webRecharge.getSettings().setAppCachePath(appCacheDir);
        webRecharge.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        webRecharge.getSettings().setAppCacheEnabled(true);




		// The Referer header is added only when the extra is present; otherwise the URL loads with
		// no extra headers.
		if (referer != null) {
			Map extraHeaders = new HashMap();
			extraHeaders.put("Referer", ""+referer);
	        webRecharge.loadUrl(url, extraHeaders);

		} else {
	        webRecharge.loadUrl(url);
		}
        webRecharge.setWebViewClient(new SampleWebViewClient());      

        close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payCallback();				
			}
		});    
        
	}
	private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading( WebView view,  String url) {
			LogUtil.i("SampleWebViewClient--url : "+url);
			// Intercepted scheme URLs are opened in an outside app and return true so the WebView
			// does not load them; if no activity can start, a toast is shown instead.
			if (parseAlipayScheme(url)) {
				try {
					DialogHelper.hideProgressDialog();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);					
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
				}
				
			} else if (url.startsWith("weixin:")) {
				try {
					DialogHelper.hideProgressDialog();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);					
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
				}
			}else {
				// Any other URL falls back to the default WebViewClient handling.
				return super.shouldOverrideUrlLoading(view, url);
			}        
            return true;
        }
        @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogHelper.hideProgressDialog();
			// Runs after every page load that finishes, so the overlay stays hidden after
			// redirects too.
			relativeLayout.setVisibility(View.GONE);
		}
        /**
         * 拦截指定的scheme进行Intent跳转
         * @return true 拦截，自定义处理，不往下走系统跳转 false 系统处理
         */
        private boolean parseAlipayScheme(String url) {
            // Matches with contains rather than a prefix check, so a URL with either scheme
            // anywhere in it, even inside a query parameter, is intercepted.
            if (url.contains("alipay://") || url.contains("alipays://")) {              
                return true;
            }
			LogUtil.i("return fasle ");

			return false;
		}
    
    }
   
	private void payCallback() {
		// Ignores a fast repeat, so a double tap or a back press right after a close tap sends the
		// order-state code only once.
		if(Util.isFastDoubleClick()){
			return;
		}
		UiMessageUtils.getInstance().send(GrCode.GR_COM_PLATFORM_ORDER_STATE);		
		GrWebReActivity.this.finish();
  	
	}
	
	@Override
	public void onBackPressed() {
		// Clears the WebView background before closing through the same path as the close view.
		webRecharge.setBackground(null);
		payCallback();
	}

	@Override
	protected void onDestroy() {
		webRecharge.destroyDrawingCache();
		// The WebView is destroyed before super.onDestroy runs.
		webRecharge.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		LogUtil.i("OnKeyDown:" + keyCode);
		// Consumes the back key and closes through payCallback, returning true so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webRecharge.setBackground(null);
			payCallback();
			return true;
		}
		return super.onKeyDown(keyCode, ev);
	}

}
