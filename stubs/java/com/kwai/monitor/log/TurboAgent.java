/* Stand-in for Kuaishou's Turbo monitor SDK (vendor SDK, not served by any registry):
 * only the members this project calls; it records what it is given so a test can read the reports. */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {

    /** Every call the project made, as "method:args". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    public static void init(TurboConfig config) {
        EVENTS.add("init:" + config.appId + "," + config.appName + "," + config.appChannel);
    }

    public static void onRegister() {
        EVENTS.add("register");
    }

    public static void onPay(double amount) {
        EVENTS.add("pay:" + amount);
    }

    public static void onPageResume(Activity activity) {
        EVENTS.add("pageResume");
    }

    public static void onPagePause(Activity activity) {
        EVENTS.add("pagePause");
    }
}
