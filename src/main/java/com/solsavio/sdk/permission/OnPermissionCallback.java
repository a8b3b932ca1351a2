package com.solsavio.sdk.permission;

/**
 * 动态权限回调
 */
public interface OnPermissionCallback {
}
