/*
 * Lazily created singleton that forwards addiction-check calls to a GRAddictionCheck plugin taken
 * from GrPluginFactory. init must run first. Until it does, or when the factory yields null, every
 * forwarding method returns without doing anything. Each call takes the Activity it needs as a
 * parameter, and the wrapper never stores one.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;

public class SolsavioAddictionCheck {

    private static SolsavioAddictionCheck instance;

    /**
     * Null until init runs, and null for good when no plugin of type 9 is available.
     */
    private GRAddictionCheck addictionPlugin;

    private SolsavioAddictionCheck() {

    }

    /**
     * Takes no Activity and asks the factory for the plugin without one. A repeated call replaces
     * the held plugin with whatever the factory returns.
     */
    public void init() {
        addictionPlugin = (GRAddictionCheck) GrPluginFactory.getInstance().initPluginWithoutActivity(GRAddictionCheck.PLUGIN_TYPE);
    }

    public static SolsavioAddictionCheck getInstance() {
        if (instance == null) {
            instance = new SolsavioAddictionCheck();
        }
        return instance;
    }

    /**
     * flag is a boxed Integer and is passed on exactly as given, null included.
     */
    public void start(Activity activity, Integer flag) {
        if (addictionPlugin == null) {
            return;
        }
        addictionPlugin.start(activity, flag);
    }

    public void ageWarnTipsShow(Activity activity) {
        if (addictionPlugin == null) {
            return;
        }
        addictionPlugin.ageWarnTipsShow(activity);
    }

    public void ageWarnTipsDismiss(Activity activity) {
        if (addictionPlugin == null) {
            return;
        }
        addictionPlugin.ageWarnTipsDismiss(activity);
    }

    public void addictionShow(Activity activity, int type) {
        if (addictionPlugin == null) {
            return;
        }
        addictionPlugin.addictionShow(activity, type);
    }
}
