/*
 * Adapts the platform WebView to the IWebView contract for a WebActivity host. setupClient
 * installs two callbacks: one routes each navigation through WebViewUtil and then the open-url
 * listener, serves intercepted resources from the load-res listener and reports finished pages;
 * the other drives an optional progress bar, shows script alerts as dialogs and starts the gallery
 * picker for file inputs. The pending upload callbacks stay in fields, and getters expose them so
 * the activity can deliver the picked image. Listeners and the progress bar should be set before
 * loading, and dispose must be the last call because it ends with destroy.
 */
package com.solsavio.sdk.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solsavio.sdk.activity.WebActivity;
import com.solsavio.sdk.bean.ResResponse;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.LoadResListener;
import com.solsavio.sdk.interfaces.OpenUrlListener;
import com.solsavio.sdk.interfaces.PageDoneListener;
import com.solsavio.sdk.interfaces.WebViewJsInterface;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.WebViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统webview
 * 
 */
@SuppressWarnings("deprecation")
public class OSWebView extends WebView implements IWebView {

	/**
	 * The host activity is used for dialogs, for starting the picker and for posting to the UI
	 * thread. The WebView itself is built on the application context.
	 */
	private WebActivity context;

	/**
	 * This pending callback is for the older openFileChooser path. While it is non-null, later
	 * chooser requests are ignored.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * This callback is for the onShowFileChooser path. A new request replaces it rather than being
	 * ignored.
	 */
	private ValueCallback<Uri[]> uploadCallbackAboveL;
	/**
	 * The request code lets the activity's result handler tell which of the two callbacks should
	 * receive the picked image.
	 */
	private final int RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP = 1;
	private final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2;

	private WebViewJsInterface webViewJsInterface;
	private ProgressBar loadingBar;
	private LoadResListener loadResHandler;
	private OpenUrlListener openUrlHandler;
	private PageDoneListener pageDoneHandler;

	public static OSWebView create(WebActivity activity) {
		return new OSWebView(activity);
	}

	private OSWebView(WebActivity activity) {
		// The application context is passed here, so anything needing an activity, such as
		// AlertDialog, uses the context field instead.
		super(activity.getApplicationContext(), null);
		this.context = activity;
	}

	@Override
	public void setupClient() {
		setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// WebViewUtil gets first claim on the URL, then the open-url listener. If either
				// throws, the URL falls through to normal loading.
				try {
					if (WebViewUtil.handle(context, url)) {
						return true;
					}
					if (null != openUrlHandler && openUrlHandler.handle(url)) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A URL that no handler claims is loaded in this same view.
				view.loadUrl(url);
				return true;
			}

			/**
			 * 劫持请求资源.
			 * 
			 */
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// A null ResResponse, or an exception from the listener, falls back to the default
				// network loading.
				if (null != loadResHandler) {
					ResResponse res = null;
					try {
						res = loadResHandler.handle(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != res) {
						return new WebResourceResponse(res.getMime(), res.getCharSet(), res.getInput());
					}
				}
				return super.shouldInterceptRequest(view, url);
			}

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Listener exceptions are caught so that a failing callback cannot break the page
				// lifecycle.
				if (null != pageDoneHandler) {
					try {
						pageDoneHandler.handle(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 hides the bar. Any other value shows it and sets its level, and
				// addProgressBar sets the bar's max to 100 to match this range.
				if (newProgress == 100) {
					if (loadingBar != null && View.INVISIBLE != loadingBar.getVisibility()) {
						loadingBar.setVisibility(View.INVISIBLE);
					}
				} else {
					if (loadingBar != null) {
						if (View.INVISIBLE == loadingBar.getVisibility()) {
							loadingBar.setVisibility(View.VISIBLE);
						}
						loadingBar.setProgress(newProgress);
					}
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// The dialog is not cancelable, so only OK confirms the JsResult the page is
				// blocked on.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Tips:");
				builder.setMessage("  " + message);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}

			// 页面中 <input type="file"> 选择本地文件时，打开相册选择图片
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
				// A second file input is ignored while an earlier callback is still pending.
				if (null != uploadMessage) {
					return;
				}

				uploadMessage = valueCallback;
				// acceptType is not passed on, so only images can be picked whatever the input
				// requests.
				selectImage(RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				openFileChooser(valueCallback, "");
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				openFileChooser(valueCallback, acceptType);
			}

			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning true tells the WebView that this class will complete filePathCallback.
				uploadCallbackAboveL = filePathCallback;
				selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP);

				return true;
			}
		});
	}

	// 选择照片
	@SuppressLint("SimpleDateFormat")
	private void selectImage(int requestCode) {
		// ACTION_PICK over external images opens the gallery, and its result returns to the
		// activity under the given request code.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(intent, requestCode);
	}

	// 默认配置
	@SuppressLint("NewApi")
	@Override
	public void defaultSetting() {
		// The transparent background lets the parent show through before content paints.
		setBackgroundColor(Color.TRANSPARENT);

		WebSettings webSetting = getSettings();

		webSetting.setJavaScriptEnabled(true);
		// Scripts cannot open new windows, and with multiple windows off, target-blank links stay
		// in this view.
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
		webSetting.setSupportMultipleWindows(false);

		/**
		 * 设置Web视图是否允许Web内容在没有用户手势的情况下播放media内容
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Sets whether the WebView requires a user gesture to play media.
			webSetting.setMediaPlaybackRequiresUserGesture(false);
		}

		// On LOLLIPOP and later, HTTP subresources inside HTTPS pages are blocked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// no http content in https pages
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		/**
		 * 设置缓存模式
		 */
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 开启 DOM storage API 功能
		webSetting.setDomStorageEnabled(true);

		// 开启 database storage API 功能
		webSetting.setDatabaseEnabled(true);

		// 开启 Application Caches 功能
		webSetting.setAppCacheEnabled(true);

		// 设置定位开启
		webSetting.setGeolocationEnabled(true);

		/**
		 * 设置此属性，可任意比例缩放。
		 */
		webSetting.setUseWideViewPort(true);

		// Together with the wide viewport, the page is zoomed out to fit the screen width on first
		// load.
		webSetting.setLoadWithOverviewMode(true);

		/**
		 * 对WebView 中渲染的页面进行缩放，需同时启用 setBuiltInZoomControls 才生效
		 */
		webSetting.setSupportZoom(true);

		/**
		 * 启用内置的缩放机制
		 */
		webSetting.setBuiltInZoomControls(true);

		/**
		 * 不显示缩放控制器
		 */
		webSetting.setDisplayZoomControls(false);

		webSetting.setLoadsImagesAutomatically(true);

		// 默认编码
		webSetting.setDefaultTextEncodingName("utf-8");

		// Set whether the content opened by file scheme can access content from
		// any origin
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 兼容性
			// This stops file-scheme pages from reading content from other origins.
			webSetting.setAllowUniversalAccessFromFileURLs(false);
		} else {
			// Set whether the content opened by file scheme can access content
			// from any origin
			try {
				// Below JELLY_BEAN the setter is looked up by reflection. Any failure is only
				// logged, leaving the default unchanged.
				Method method = webSetting.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
				if (method != null) {
					method.invoke(webSetting, false);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addJavascriptInterface(WebViewJsInterface javaScriptInterface) {
		this.webViewJsInterface = javaScriptInterface;
		// Page scripts can reach the object as the global AndroidCallBack. The field above keeps
		// it available through getWebViewJsInterface.
		addJavascriptInterface(javaScriptInterface, "AndroidCallBack");
	}

	// 设置Click
	public void setGROnClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public ValueCallback<Uri[]> getUploadCallbackAboveL() {
		return uploadCallbackAboveL;
	}

	@Override
	public WebViewJsInterface getWebViewJsInterface() {
		return this.webViewJsInterface;
	}

	@Override
	public void setLoadResHandler(LoadResListener loadResHandler) {
		this.loadResHandler = loadResHandler;
	}

	@Override
	public void setOpenUrlHandler(OpenUrlListener openUrlHandler) {
		this.openUrlHandler = openUrlHandler;
	}

	@Override
	public void setPageDoneHandler(PageDoneListener pageDoneHandler) {
		this.pageDoneHandler = pageDoneHandler;
	}

	@Override
	public void noScroll() {
		setHorizontalScrollBarEnabled(false); //水平不显示 
		setVerticalScrollBarEnabled(false); //垂直不显示 
	}

	@Override
	public void addProgressBar(ProgressBar bar) {
		this.loadingBar = bar;
		// The max must be 100 because onProgressChanged reports percentages.
		bar.setMax(100);
		// The bar is added as a child view, so it overlays the page content.
		addChild(bar);
	}

	@Override
	public void addChild(View view) {
		addView(view);
	}

	@Override
	public void removeChild(View view) {
		removeView(view);
	}

	@Override
	public void addTo(ViewGroup pv, ViewGroup.LayoutParams lp) {
		setLayoutParams(lp);
		// The layout params are set first so the parent measures this view with them.
		pv.addView(this);
		
		LogUtil.i("添加OSWebview");
	}

	@Override
	public void removeSelf() {
		ViewGroup parent = (ViewGroup) getParent();
		if (null != parent) {
			parent.removeView(this);
		}
	}

	@Override
	public void load(final String url) {
		// The load is posted to the UI thread, so callers may use it from other threads. runJS
		// does not do this.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadUrl(url);
			}
		});
	}

	@Override
	public void runJS(String script) {
		// The script runs in the context of the currently loaded page.
		loadUrl("javascript:" + script);
	}

	@Override
	public void syncCookie() {
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public boolean tryGoBack() {
		// Returning false lets the host handle back itself, for example by closing the activity.
		if (!canGoBack()) {
			return false;
		}

		goBack();
		return true;
	}

	@Override
	public void dispose() throws Exception {
		// The bar is detached and nulled before teardown so that later progress callbacks skip it.
		if (null != loadingBar) {
			removeChild(loadingBar);
			loadingBar = null;
		}

		removeSelf();

		stopLoading();

		// Scripts are disabled and history and view are cleared before destroy so the page stops
		// running during teardown.
		getSettings().setJavaScriptEnabled(false);
		clearHistory();
		clearView();
		removeAllViews();

		// 删除所有的缓存数据
		WebStorage webStorage = WebStorage.getInstance();
		// WebStorage is a process-wide singleton, so this clears web storage for every WebView in
		// the app, not just this one.
		webStorage.deleteAllData();

		// No method of this view may be called after destroy.
		destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public String getKitName() {
		// "os" identifies this kit as the system WebView implementation.
		return "os";
	}
}
