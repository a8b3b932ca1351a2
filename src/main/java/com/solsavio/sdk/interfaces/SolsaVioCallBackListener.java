/*
 * Holds one shared logout listener that turns each Message into an integer state callback.
 */
package com.solsavio.sdk.interfaces;

import android.os.Message;

public class SolsaVioCallBackListener {
	public static abstract class OnCallbackListener extends GrCallBackBaseListener {
		public abstract void callback(int state);

		@Override
		public void handleMessage(Message msg) {
			// Only msg.what is forwarded; other message fields are dropped.
			callback(msg.what);
		}

	}
	
	/**
	 * Static, so a new assignment replaces the previous listener.
	 */
	public static OnCallbackListener logoutListener;

}
