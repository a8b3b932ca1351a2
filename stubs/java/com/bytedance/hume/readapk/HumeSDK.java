/* Stand-in for the Toutiao Hume SDK (vendor SDK, not served by any registry), which reads the channel
 * written into the APK's signing block. Here the channel comes from the app's meta-data "HUME_CHANNEL". */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HumeSDK {

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object channel = metaData == null ? null : metaData.get("HUME_CHANNEL");
            return channel == null ? "" : "" + channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion() {
        // Fixed here; the real SDK reports its own version.
        return "1.0.0";
    }
}
