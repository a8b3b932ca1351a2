/*
 * Fixes the GrR.style.gr_TipDialog theme for every subclass, so each one passes only its Activity.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;

import com.solsavio.sdk.base.GrR;

/**
 * 透明背景的弹框 (红包页、绑定手机有礼提示)
 */
public abstract class GrCustomDialog extends GrSmallDialog {

    public GrCustomDialog(Activity activity) {
        super(activity, GrR.style.gr_TipDialog);
    }
}
