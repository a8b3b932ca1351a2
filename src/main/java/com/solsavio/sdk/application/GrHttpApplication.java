/*
 * Implements the application listener callbacks for the HTTP plugin; each of the three proxy
 * callbacks writes one info log line and otherwise does nothing with its argument.
 */
package com.solsavio.sdk.application;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.utils.LogUtil;

public class GrHttpApplication implements GRApplicationListener {

	@Override
	public void onProxyAttachBaseContext(Context base) {
		LogUtil.i("plugin--http- -onProxyAttachBaseContext");
		
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		LogUtil.i("plugin--http--onProxyConfigurationChanged");
		
	}

	@Override
	public void onProxyCreate() {
		LogUtil.i("plugin--http--onProxyCreate");
		
	}

}
