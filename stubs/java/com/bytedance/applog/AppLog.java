/* Stand-in for the Toutiao (Ocean Engine) AppLog SDK (vendor SDK, not served by any registry):
 * only the members this project calls; it records what it is given so a test can read the reports. */
package com.bytedance.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /** Every call the project made, as "method:args". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    private static InitConfig config;
    private static String did;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        did = "did-" + initConfig.getAid();
        EVENTS.add("init:" + initConfig.getAid() + "," + initConfig.getChannel());
    }

    public static void setOaidObserver(IOaidObserver observer) {
        EVENTS.add("setOaidObserver");
    }

    public static void onResume(Context context) {
        EVENTS.add("onResume");
    }

    public static void onPause(Context context) {
        EVENTS.add("onPause");
    }

    public static String getDid() {
        return config == null ? "" : did;
    }
}
