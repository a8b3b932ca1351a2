/*
 * Single-method listener for a touch that lands outside a dialog's area.
 */
package com.solsavio.sdk.interfaces;

/**
 * 对话框外部触屏监听
 */
public interface GrDialogOutsideListener {

    void onTouchOutside();
}
