/*
 * Contract for the addiction-check plugin. SolsavioAddictionCheck uses it with type 9 and forwards
 * each of these calls.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

public interface GRAddictionCheck extends GRPlugin {
    int PLUGIN_TYPE = 9;

    void start(Activity activity, Integer flag);

    void ageWarnTipsShow(Activity activity);

    void ageWarnTipsDismiss(Activity activity);

    void addictionShow(Activity activity, int type);
}
