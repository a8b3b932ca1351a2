/*
 * Wraps a web view engine so callers can set it up, load pages, run JavaScript, attach it to
 * layouts and drive its pause, resume and dispose lifecycle without the concrete type, which
 * getKitName identifies.
 */
package com.solsavio.sdk.interfaces;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

public interface IWebView {

	void defaultSetting();

	void setupClient();

	void load(String url);

	void addJavascriptInterface(WebViewJsInterface webViewJsInterface);

	void setGROnClickListener(View.OnClickListener grOnClickListener);

	/**
	 * The boolean result tells the caller whether the back step was taken here.
	 */
	boolean tryGoBack();

	void runJS(String js);

	void addTo(ViewGroup container, ViewGroup.LayoutParams layoutParams);

	void addProgressBar(ProgressBar pgsLoading);

	void onPause();

	void onResume();

	/**
	 * Teardown can throw a checked Exception, so callers must handle it.
	 */
	void dispose() throws Exception;

	String getKitName();

	/**
	 * Two upload callbacks cover the single Uri and Uri array file chooser shapes.
	 */
	ValueCallback<Uri> getUploadMessage();

	ValueCallback<Uri[]> getUploadCallbackAboveL();

	void setPageDoneHandler(PageDoneListener pageDone);

	void setLoadResHandler(LoadResListener loadResListener);

	void addChild(View child);
	
	void removeChild(View child);

	void setOpenUrlHandler(OpenUrlListener openUrl);

	WebViewJsInterface getWebViewJsInterface();

	void removeSelf();

	/***
	 * 保存cookie
	 */
	void syncCookie();

	void noScroll();
}
