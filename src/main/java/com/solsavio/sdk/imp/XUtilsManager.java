/*
 * Wraps xUtils x.http() GET and POST calls behind the SDK's HttpCallBack. Every request gets the
 * same headers: UTF-8 charset, an HTML/XML Accept list, form-urlencoded content type, and a
 * User-Agent made of the WebView default plus an SDK token. Every request also gets a 10-second
 * cache max age. The asynchronous methods report through onResponse or onFailure, tagged with the
 * caller's what code, so one callback object can tell several requests apart. The first getHttp
 * builds its URL from the GrSDK domain plus a path, while the others take a full URL and send
 * every map entry as a query or form body parameter. postSyncHttp instead blocks and returns its
 * parsed result or null.
 */
package com.solsavio.sdk.imp;

import android.content.Context;
import android.webkit.WebSettings;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class XUtilsManager {
    /**
     * Volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static XUtilsManager instance;

    public XUtilsManager() {
    }

    public static XUtilsManager getInstance() {
        if (instance == null) {
            synchronized (XUtilsManager.class) {
                if (instance == null) {
                    instance = new XUtilsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Prefixes uri with the domain held by GrSDK and adds no parameters; httpCallBack is
     * dereferenced without a null check, so callers must pass one.
     */
    public void getHttp(final int what, final HttpCallBack httpCallBack, String uri) {
        RequestParams request = new RequestParams(GrSDK.getInstance().getDomain() + uri);
        // 1000 * 10 = 10,000 ms, so cached responses count as fresh for ten seconds.
        request.setCacheMaxAge(1000 * 10);
        String useragent = getUserAgent(GrSDK.getInstance().getApplication());
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("User-Agent", useragent);
        // CacheCallback also delivers cached bodies through onCache, so a caller can get
        // onResponse from the cache as well as from the network.
        x.http().get(request, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                httpCallBack.onResponse(what, result);
                return true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Only the message is passed on; for a throwable built without one, the callback
                // receives null.
                httpCallBack.onFailure(what, throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String response) {
                // A null body produces no callback at all, neither onResponse nor onFailure.
                if (response != null) {
                    httpCallBack.onResponse(what, response);
                }
            }
        });
    }

    /**
     * argMaps must not be null; each entry becomes a query-string parameter, and a null
     * httpCallBack is allowed and simply ignored.
     */
    public void getHttp(final int what, String url, Map<String, Object> argMaps, final HttpCallBack httpCallBack) {
        RequestParams request = new RequestParams(url);
        for (String key : argMaps.keySet()) {
            Object value = argMaps.get(key);
            request.addQueryStringParameter(key, value);
        }
        request.setCacheMaxAge(1000 * 10);
        String useragent = getUserAgent(GrSDK.getInstance().getApplication());
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("User-Agent", useragent);
        x.http().get(request, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                if (httpCallBack != null) {
                    httpCallBack.onResponse(what, result);
                }
                return true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.d("getHttp:onError:" + throwable.getMessage());
                if (httpCallBack != null) {
                    httpCallBack.onFailure(what, throwable.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String response) {
                LogUtil.d("getHttp:what:" + what + "--result:" + response);
                if (response != null) {
                    if (httpCallBack != null) {
                        httpCallBack.onResponse(what, response);
                    }
                }
            }
        });
    }

    /**
     * Map entries go into the form body; CommonCallback has no cache hook, so results come only
     * from onSuccess or onError.
     */
    public void postHttp(final int what, String url, Map<String, Object> argMaps, final HttpCallBack httpCallBack) {
        RequestParams request = new RequestParams(url);
        for (String key : argMaps.keySet()) {
            Object value = argMaps.get(key);
            request.addBodyParameter(key, value);
        }
        String useragent = getUserAgent(GrSDK.getInstance().getApplication());
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("User-Agent", useragent);
        request.setCacheMaxAge(1000 * 10);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                LogUtil.d("postHttp:" + throwable.getMessage());
                if (httpCallBack != null) {
                    httpCallBack.onFailure(what, throwable.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String response) {
                LogUtil.d("postHttp:what:" + what + "--result:" + response);
                if (response != null) {
                    if (httpCallBack != null) {
                        httpCallBack.onResponse(what, response);
                    }
                }
            }
        });
    }
    /**
     * Same POST as postHttp, except that a failed request with backup true sets GrSDK's backup
     * flag; success never clears it.
     */
    public void postAsynHttp(final int what, String url, Map<String, Object> argMaps, final boolean backup, final HttpCallBack httpCallBack) {
        RequestParams request = new RequestParams(url);
        for (String key : argMaps.keySet()) {
            Object value = argMaps.get(key);
            request.addBodyParameter(key, value);
        }
        String useragent = getUserAgent(GrSDK.getInstance().getApplication());
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("User-Agent", useragent);
        request.setCacheMaxAge(1000 * 10);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The flag is set before onFailure runs, so the callback already sees the backup
                // state.
                if (backup) {
                    GrSDK.getInstance().setBackup(true);
                }
                if (httpCallBack != null) {
                    httpCallBack.onFailure(what, throwable.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String response) {
                if (response != null && httpCallBack != null) {
                    LogUtil.d("postAsynHttp:what:" + what + "--result:" + response);
                    httpCallBack.onResponse(what, response);
                }
            }
        });
    }

    /**
     * Parses the body into the given Type through ReflectionUtils.discoverType and JsonUtility
     * before calling onResponse; a parse exception is reported through onFailure with e.toString()
     * instead.
     */
    public void postHttp(final int what, String url, Map<String, Object> argMaps, final Type type, final HttpCallBack httpCallBack) {
        RequestParams request = new RequestParams(url);
        for (String key : argMaps.keySet()) {
            Object value = argMaps.get(key);
            request.addBodyParameter(key, value);
        }
        String useragent = getUserAgent(GrSDK.getInstance().getApplication());
        request.addHeader("Accept-Charset", "utf-8");
        request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("User-Agent", useragent);
        request.setCacheMaxAge(1000 * 10);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (httpCallBack != null) {
                    LogUtil.d("postHttp:what:" + what + "onError:" + throwable.getMessage());
                    httpCallBack.onFailure(what, throwable.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(final String response) {
                try {
                    if (response != null && httpCallBack != null) {
                        LogUtil.d("postHttp:what:" + what + "--result:" + response);
                        Object res = null;
                        // With a null type, res stays null, so onResponse receives null even for a
                        // non-empty body.
                        if (type != null) {
                            res = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(type), response);
                        }
                        httpCallBack.onResponse(what, res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("postHttp:what:" + what + "onError1:" + e.toString());
                    if (httpCallBack != null) {
                        httpCallBack.onFailure(what, e.toString());
                    }
                }

            }
        });
    }


    /**
     * Builds "<WebView default agent>; <SDK token>"; any exception from WebSettings falls back to
     * the fixed default agent string.
     */
    private String getUserAgent(Context context) {
        String userAgent = "";
        try {
            userAgent = WebSettings.getDefaultUserAgent(context) + "; " + Constants.SOLSAVIO_USER_AGENT;
        } catch (Exception e) {
            userAgent = Constants.USER_AGENT_DEFAULT;
            e.printStackTrace();
        }

        return userAgent;
    }

    /**
     * Blocks the calling thread until xUtils parses the body into resultType. Any Throwable, from
     * the network or from parsing, is printed and yields null, so a null result can mean either
     * failure or an empty parse.
     */
    public <T> T postSyncHttp(String url, Map<String, Object> argMaps, Class<T> resultType) {
        T result = null;
        try {
            RequestParams request = new RequestParams(url);
            for (String key : argMaps.keySet()) {
                Object value = argMaps.get(key);
                request.addBodyParameter(key, value);
            }
            String useragent = getUserAgent(GrSDK.getInstance().getApplication());
            request.addHeader("Accept-Charset", "utf-8");
            request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("User-Agent", useragent);
            request.setCacheMaxAge(1000 * 10);
            result = x.http().postSync(request, resultType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

}
