// Stand-in for com.swiftfintech.pay.activity.PayPlugin (SwiftPass pay SDK, vendor SDK not served by any registry): takes the mini-program order and only marks the payment as started; nothing is paid, so no success ever comes back.
package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        MainApplication.MINI_PROGRAM_TAG = true;
    }
}
