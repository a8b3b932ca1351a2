/*
 * Decides whether a WebView link leaves the page. null, http and https links return false so the
 * WebView loads them itself; any other scheme is sent out as a browsable VIEW intent.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * WebView 链接处理: 非 http(s) 链接(tel:、weixin://、alipays://、mqqwpa:// 等)交给外部应用打开
 */
public class WebViewUtil {

    /**
     * @return true 已处理, WebView 不再加载该链接
     */
    public static boolean handle(Context context, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // A context that is not an Activity has no task to start into, so NEW_TASK is needed
            // or startActivity throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("WebViewUtil open " + url + " fail:" + e);
        }
        // true is returned even when no app could open the link, since that failure is only
        // logged, so the WebView does not try to load the scheme itself.
        return true;
    }
}
