/*
 * Hook consulted with each resource URL. handle may throw, or return a ResResponse to serve.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.ResResponse;

/**
 * 劫持WebView的资源请求, 返回null时照常从网络加载
 */
public interface LoadResListener {
	public ResResponse handle(String url) throws Exception;
}
