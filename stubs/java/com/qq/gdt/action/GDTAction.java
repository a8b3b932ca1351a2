/* Stand-in for Tencent's GDT action SDK (vendor SDK, not served by any registry):
 * only the members this project calls; it records what it is given so a test can read the reports. */
package com.qq.gdt.action;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    /** Every call the project made, as "method:args". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        EVENTS.add("init:" + userActionSetId + "," + appSecretKey);
    }

    public static void logAction(String actionType) {
        EVENTS.add("logAction:" + actionType);
    }
}
