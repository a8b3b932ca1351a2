/*
 * Tracks whether the host app is in the foreground by counting started and stopped activities, and
 * pauses or resumes the addiction-check task's timers on each switch. onProxyCreate must run
 * first, because it registers this object for activity lifecycle callbacks. The activity counter
 * and the background flag are shared between onActivityStarted and onActivityStopped. Destroying
 * the SDK's own activity stops the timers outright.
 */
package com.gr.sdk.addictioncheck.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.addictioncheck.GrAddictionCheckTask;

import java.util.List;

public class SolsavioApplication implements GRApplicationListener, Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently started: it rises in onActivityStarted and falls in
     * onActivityStopped, so it reaches 0 once every started activity has stopped.
     */
    private int countActivity = 0;
    /**
     * Set by leaveApp and cleared by back2App, so each switch fires once; for example, a further
     * stop while already in the background does nothing.
     */
    private boolean isBackground = false;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i("plugin--addiction check--onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtil.i("plugin--addiction check--onProxyConfigurationChanged");
    }

    /**
     * Without this registration none of the lifecycle counting below ever runs.
     */
    @Override
    public void onProxyCreate() {
        LogUtil.i("plugin--addiction check--onProxyCreate");

        //注册Activity生命周期监听
        GrSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Resumes the three addiction-check timers when the app returns to the foreground.
     */
    private void back2App(Activity activity) {
        isBackground = false;

        GrAddictionCheckTask.getInstance().restart();

        GrAddictionCheckTask.getInstance().restartFcm();

        GrAddictionCheckTask.getInstance().restartCountDown();
    }

    /**
     * Pauses the three timers rather than stopping them, so back2App can resume them later.
     */
    private void leaveApp(Activity activity) {
        isBackground = true;

        GrAddictionCheckTask.getInstance().pauseBuzzerTimer();
        GrAddictionCheckTask.getInstance().pauseFcmTimer();
        GrAddictionCheckTask.getInstance().pauseCountDownTimer();
    }

    /**
     * Returns true when any of up to 100 running tasks has this app's package as its top or base
     * activity; the first match ends the loop.
     */
    public boolean isRun(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(100);
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo info : taskInfo) {
            if (info.topActivity.getPackageName().equals(packageName)
                    || info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                LogUtil.i("ActivityService isRun(): " + info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        LogUtil.i("com.ad 程序   ...isAppRunning......" + isAppRunning);
        return isAppRunning;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        countActivity++;
        // With activities A and B, starting A makes the count 1 and starting B makes it 2; only a
        // rise from 0 to 1 after leaveApp counts as a return to the foreground.
        if (countActivity == 1 && isBackground) {
            //应用切回到前台
            back2App(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        countActivity--;
        //应用在前台才会走到这里
        if (countActivity <= 0 && !isBackground) {
            if (isRun(activity)) {
                LogUtil.i("onActivityStarted: 应用进入后台");
                leaveApp(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity != GrSDK.getInstance().getContext()) return; // 只在游戏自己的 Activity 销毁时停止
        // Stops all three timers, unlike leaveApp, which only pauses them.
        GrAddictionCheckTask.getInstance().stopFcmTimer();
        GrAddictionCheckTask.getInstance().stopCountDownTimer();
        GrAddictionCheckTask.getInstance().stopBuzzerTimer();

    }
}
