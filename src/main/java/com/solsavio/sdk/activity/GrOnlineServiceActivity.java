/*
 * Hosts the customer-service dialog in its own activity. onCreate stores any address passed in the
 * intent into shared preferences, then opens GrOnlineServiceDialog with a type code, and the
 * activity finishes once the dialog is dismissed. Results from activities started by the dialog
 * are forwarded to GrSDK.
 */
package com.solsavio.sdk.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.utils.SPUtil;

/**
 * 在线客服页: 显示GrOnlineServiceDialog, 关闭客服页即结束
 * extra qqUrl: QQ客服地址; 53Url: 网页客服地址; 都没有时按客服配置(kf.php)打开
 */
public class GrOnlineServiceActivity extends Activity {

    private GrOnlineServiceDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qqUrl wins when both extras are present and gives type 2; the 53Url extra alone gives 1,
        // and neither leaves 0.
        int type = 0;
        String qqUrl = getIntent().getStringExtra("qqUrl");
        String url53 = getIntent().getStringExtra("53Url");
        // 客服页从配置中读取地址, 页面给出的地址先写入配置
        if (!TextUtils.isEmpty(qqUrl)) {
            SPUtil.share("solsavio_kfqqaddress_url", qqUrl);
            type = 2;
        } else if (!TextUtils.isEmpty(url53)) {
            SPUtil.share("solsavio_kfaddress_url", url53);
            type = 1;
        }
        dialog = new GrOnlineServiceDialog(this, type);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    // 客服页选择图片的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GrSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // The listener is cleared first, so dismissing here does not call finish on an
            // activity that is already being destroyed.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
