/*
 * Hook consulted with each link URL. Its boolean result tells whether the app took over. It may
 * throw.
 */
package com.solsavio.sdk.interfaces;

/**
 * 拦截WebView打开的链接, 返回true表示已处理
 */
public interface OpenUrlListener {
	public boolean handle(String url) throws Exception;
}
