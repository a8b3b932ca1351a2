package com.solsavio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.dialog.GrFullScreenDialog;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class GrWebReDialog extends GrFullScreenDialog {

	private WebView webRecharge;
	private String path;
	private String orderId;
	private String refererUrl;
	private String background;
	private RelativeLayout relativeLayout;

	private TextView textBtnClose;

	/**
	 * Only stores the arguments. background later decides which layer is visible while the page
	 * loads, and refererUrl decides whether a header is sent.
	 */
	public GrWebReDialog(Activity activity, String path, String orderId,
			String refererUrl, String background) {
		super(activity);
		this.path = path;
		this.orderId = orderId;
		this.refererUrl = refererUrl;
		this.background = background;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrR.layout.gr_web_recharge, null);
	}

	@Override
	protected void initView(View view) {
		webRecharge = findViewById(GrR.id.gr_web_recharge);
		relativeLayout = findViewById(GrR.id.gr_web_recharge_layout);
		textBtnClose = findViewById(GrR.id.gr_web_recharge_close);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void updata(View view) {
		// The try covers only the visibility and background setup; a failure there is printed, and
		// the WebView setup below still runs.
		try {
			webRecharge.setBackgroundColor(Color.TRANSPARENT);
			textBtnClose.setVisibility(View.VISIBLE);
			
			// The progress dialog opened here is closed in onPageFinished or when a payment-scheme
			// URL is handed to another app.
			DialogHelper.showProgressDialog(getActivity(), "加载中...");
			// Any value other than "alipay" puts a black backdrop behind the transparent WebView
			// and shows it. For "alipay" only the container is made visible, and onPageFinished
			// later removes it with GONE.
			if (!background.equals("alipay")) {
				LogUtil.i("enter ");
				relativeLayout.setBackgroundResource(GRR.color.solsavio_black);
				webRecharge.setVisibility(View.VISIBLE);
			} else {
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
		// 开启 localStorage(本地存储)
		webRecharge.getSettings().setDomStorageEnabled(true);

		// App cache files go to a cache folder in the app's private files directory, capped below
		// at 1024*1024*20 = 20,971,520 bytes.
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+ "/cache/";
		webRecharge.getSettings().setAppCachePath(cacheDirPath);
		// Mixed content mode exists only from API 21; NEVER_ALLOW stops a secure page from loading
		// insecure subresources.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webRecharge.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webRecharge.getSettings().setAppCacheMaxSize(1024*1024*20);
		webRecharge.getSettings().setAppCacheEnabled(true);
		// With a referer, the page is loaded with an explicit Referer header; otherwise it is a
		// plain load.
		if (refererUrl != null) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", "" + refererUrl);
			webRecharge.loadUrl(path, headers);
		} else {
			webRecharge.loadUrl(path);
		}
		// Installing the client sends link navigation through shouldOverrideUrlLoading and page
		// completion through onPageFinished.
		webRecharge.setWebViewClient(new SampleWebViewClient());
		textBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payCallback();
			}
		});
	}

	/**
	 * Shared exit path for the close button, back press and back key. When Util.isFastDoubleClick
	 * reports a fast repeat, it returns with nothing sent and the dialog stays open.
	 */
	private void payCallback() {
		if(Util.isFastDoubleClick()) return; 
		UiMessageUtils.getInstance().send(GrCode.GR_COM_PLATFORM_ORDER_STATE);
		dismiss();
	}

	private class SampleWebViewClient extends WebViewClient {

		/**
		 * Returning true keeps the WebView from loading the URL itself. Both payment schemes
		 * return true even when starting the activity fails, in which case a toast is shown
		 * instead. Any other URL gets the default handling.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.i("SampleWebViewClient--url : " + url);

			if (parseAlipayScheme(url)) {
				try {
					DialogHelper.hideProgressDialog();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
				}
			} else if (url.startsWith("weixin:")) {
				try {
					DialogHelper.hideProgressDialog();
					getActivity()
							.startActivity(
									new Intent("android.intent.action.VIEW",
											Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.toastShow(GRR.string.solsavio_remote_call_failed);
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs once loading is done, whichever background was chosen, so the container shown
			// for "alipay" is taken out of the layout here.
			super.onPageFinished(view, url);
			DialogHelper.hideProgressDialog();
			relativeLayout.setVisibility(View.GONE);
		}

		private boolean parseAlipayScheme(String url) {
			if (url.startsWith("alipay://") || url.startsWith("alipays://")) {
				return true;
			} else {
				LogUtil.i("return fasle ");
				return false;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The back press and the back key both clear the WebView background before the same
		// payCallback exit.
		webRecharge.setBackground(null);
		payCallback();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.i("OnKeyDown:" + keyCode);
		// Back is consumed by returning true, so the superclass never sees it; other keys go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webRecharge.setBackground(null);
			payCallback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	 @Override
	 public void dismiss() {
		 // The WebView is destroyed before super.dismiss, so it must not be used again once this
		 // dialog has closed.
		 webRecharge.destroyDrawingCache();
		 webRecharge.destroy();
		 super.dismiss();
	  }

}
