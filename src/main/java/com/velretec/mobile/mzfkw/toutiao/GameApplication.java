/*
 * Forwards the application's two startup callbacks to the SDK singleton: base-context attach
 * first, then onCreate, each after the framework's own handling.
 */
package com.velretec.mobile.mzfkw.toutiao;

import android.app.Application;
import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

/**
 * 示例游戏的Application: 接入SDK的两个Application回调
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GrSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GrSDK.getInstance().onAppCreate(this);
    }
}
