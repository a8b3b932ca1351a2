/*
 * Declares the callback that receives a page URL and may throw.
 */
package com.solsavio.sdk.interfaces;

public interface PageDoneListener {
	public void handle(String url) throws Exception;
}
