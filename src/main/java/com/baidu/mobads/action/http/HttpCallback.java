package com.baidu.mobads.action.http;

/**
 * 异步请求的结果回调，在请求线程上调用
 */
public interface HttpCallback {

    /** 服务器回复了2xx */
    void onResponse(HttpResponse response);

    /** 网络错误或非2xx回复 */
    void onFailure(Throwable throwable);
}
