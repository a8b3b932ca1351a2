// Stand-in for com.swiftfintech.pay.activity.UnifiedPay (SwiftPass pay SDK, vendor SDK not served by any registry): takes back the mini-program return and clears the flag.
package com.swiftfintech.pay.activity;

import android.app.Activity;

import com.swiftfintech.pay.MainApplication;

public class UnifiedPay {

    public static void sendTag(Activity activity) {
        MainApplication.MINI_PROGRAM_TAG = false;
    }
}
