/*
 * Looks up resource ids by name and type in the application's own package, using the Application
 * that GrSDK holds. getIdentifier returns 0 when no such resource exists. If GrSDK has no
 * Application yet, the lookup throws NullPointerException.
 */
package com.solsavio.sdk.utils;

import android.app.Application;

import com.solsavio.sdk.common.GrSDK;

/**
 * 按名称取资源 id
 */
public class GrRUtil {

    public static int string(String name) {
        return getIdentifier(name, "string");
    }

    public static int id(String name) {
        return getIdentifier(name, "id");
    }

    public static int layout(String name) {
        return getIdentifier(name, "layout");
    }

    private static int getIdentifier(String name, String type) {
        Application app = GrSDK.getInstance().getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
