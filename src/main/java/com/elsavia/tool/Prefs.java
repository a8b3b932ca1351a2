/*
 * Opens one SharedPreferences file named by NAME; getPreferences adds a null check on the context.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences
 */
public final class Prefs {
    private static final String NAME = "gism_sdk";

    public static SharedPreferences get(Context context) {
        // MODE_PRIVATE limits access to this app's own user id.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 同 get, context 为空时返回 null
     */
    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : get(context);
    }
}
