/*
 * Adds one success notification on top of the permission callback contract.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.permission.OnPermissionCallback;

public interface GListener extends OnPermissionCallback{
	public void onSucceed();
}
