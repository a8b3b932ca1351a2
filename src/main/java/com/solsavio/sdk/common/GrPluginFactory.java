/*
 * Creates plugin objects by reflection from class names stored under the meta-data keys
 * SOLSAVIO_PLUGIN_ followed by a type number, read through GrSDK's developInfo. initPlugin first
 * tries a constructor that takes an Activity and passes GrSDK's current Activity to it; if no such
 * constructor exists, it uses the no-argument constructor. initPluginWithoutActivity uses only the
 * no-argument constructor. Both return null and log the cause when the key is missing or creation
 * throws an Exception.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.solsavio.sdk.utils.LogUtil;

/**
 * 插件工厂, 插件类名配置在manifest的meta-data: SOLSAVIO_PLUGIN_类型 = 类全名
 */
public class GrPluginFactory {

    private static final String PLUGIN_KEY_PREFIX = "SOLSAVIO_PLUGIN_";

    private static GrPluginFactory instance;

    private GrPluginFactory() {
    }

    public static GrPluginFactory getInstance() {
        if (instance == null) {
            instance = new GrPluginFactory();
        }
        return instance;
    }

    /**
     * For example, type 3 reads SOLSAVIO_PLUGIN_3. This returns null before onAppAttachBaseContext
     * has set developInfo.
     */
    private String getPluginName(int type) {
        if (GrSDK.getInstance().getSDKParams() == null) {
            return null;
        }
        return GrSDK.getInstance().getSDKParams().getString(PLUGIN_KEY_PREFIX + type);
    }

    /**
     * 创建插件, 优先使用 (Activity) 构造
     *
     * @return 没有配置时返回null
     */
    public Object initPlugin(int type) {
        String name = getPluginName(type);
        if (TextUtils.isEmpty(name)) {
            LogUtil.i("plugin " + type + " is not configured");
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            try {
                // getContext is null until GrSDK.init or setMainContext runs, so a plugin created
                // before then receives a null Activity.
                return clazz.getDeclaredConstructor(Activity.class).newInstance(GrSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                // Only a missing Activity constructor leads here. If that constructor exists but
                // throws, the exception goes to the outer catch and the method returns null.
                return clazz.newInstance();
            }
        } catch (Exception e) {
            LogUtil.e("init plugin " + name + " fail:" + e);
        }
        return null;
    }

    /**
     * 创建不需要Activity的插件(无参构造)
     *
     * @return 没有配置时返回null
     */
    public Object initPluginWithoutActivity(int type) {
        String name = getPluginName(type);
        if (TextUtils.isEmpty(name)) {
            LogUtil.i("plugin " + type + " is not configured");
            return null;
        }
        try {
            // Requires a no-argument constructor; any Exception while loading or creating the
            // class is logged and gives null.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtil.e("init plugin " + name + " fail:" + e);
        }
        return null;
    }
}
