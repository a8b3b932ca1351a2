/* Stand-in for Tencent's GDT action SDK's ActionUtils (vendor SDK, not served by any registry):
 * records the register, purchase and add-to-cart reports in GDTAction.EVENTS. */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.EVENTS.add("register:" + method + "," + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String channel, String currency, int value, boolean isSuccess) {
        GDTAction.EVENTS.add("purchase:" + contentId + "," + value + "," + isSuccess);
    }

    public static void onAddToCart(String contentType, String contentName, String contentId, int contentNumber,
                                   boolean isSuccess) {
        GDTAction.EVENTS.add("addToCart:" + contentId + "," + contentNumber);
    }
}
