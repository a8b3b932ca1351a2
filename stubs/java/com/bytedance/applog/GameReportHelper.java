/* Stand-in for the Toutiao AppLog SDK's GameReportHelper (vendor SDK, not served by any registry):
 * records the register and purchase reports in AppLog.EVENTS. */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.EVENTS.add("register:" + method + "," + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.EVENTS.add("purchase:" + contentId + "," + isSuccess + "," + currencyAmount);
    }
}
