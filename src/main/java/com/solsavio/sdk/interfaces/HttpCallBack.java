/*
 * Splits a request outcome into a status code with body object, or an error code with message.
 */
package com.solsavio.sdk.interfaces;

public interface HttpCallBack {
	void onResponse(int statusCode, Object json);

	void onFailure(int errorCode, String msg);
}
