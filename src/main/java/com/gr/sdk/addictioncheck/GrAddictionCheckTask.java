/*
 * Runs a play-time check on scheduled single-thread executors and reacts to server replies through
 * a listener. A 20-second poll asks the server for remaining play time every 30 minutes of
 * polling. When at most 30 minutes remain, a countdown takes over and asks again once that time
 * has passed, and a 5-second timer re-queries the real-name status. Every request passes this
 * object as the HttpCallBack, and onResponse routes each reply by request code to a parser that
 * may stop or start timers or call the listener. The timers share counters and running flags, so
 * start must run first to set the listener and activity; pause and restart keep the flags, while
 * stop clears them.
 */
package com.gr.sdk.addictioncheck;

import android.app.Activity;
import android.text.TextUtils;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrExecutorUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.gr.sdk.service.AddictionService;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GrAddictionCheckTask implements HttpCallBack {

    private int count = 0;//轮询次数
    private int taskCount = 0;//满足获取user_play_time标识的次数
    private long loopTime = 20;//轮询时间20S
    /**
     * With loopTime 20, the poll matches when 20*count is a multiple of 1800 (count 0, 90, 180 …),
     * about every 30 minutes; the same value is the upper bound for switching to the countdown.
     */
    private long time = 1800;//满足条件的时间
    private AddictionListener listener;
    private ScheduledThreadPoolExecutor buzzerTimer;
    private ScheduledThreadPoolExecutor countDownTimer;
    private ScheduledThreadPoolExecutor fcmTimer;
    /**
     * Running flags are set when a timer starts and kept through a pause so the restart methods
     * can resume; only the stop methods clear them.
     */
    private boolean isFcmTimer = false;
    private boolean isBuzzerTimer = false;
    private boolean isDownTimer = false;
    /**
     * The status timer ticks every 5 seconds, so startFcm(180) fires on tick 36.
     */
    private long fcmLoopTime = 5;
    private int fcmCount = 0;
    private int downCount = 0;
    private Activity activity;
    private int type = 0;
    /**
     * Seconds the status timer waits before querying.
     */
    private long fcmTime = 0;
    /**
     * Remaining play seconds the countdown waits for, taken from the server reply.
     */
    private long downTime = 0;
    private final int GRPLATFORM = 1;
    private int platformFlag = GRPLATFORM;//平台标识

    private static volatile GrAddictionCheckTask instance;

    /**
     * The public constructor also replaces the shared instance, so the most recently built object
     * is what getInstance returns.
     */
    public GrAddictionCheckTask() {
        instance = this;
    }

    /**
     * Double-checked locking on the volatile field creates the instance lazily if no constructor
     * call has set it yet.
     */
    public static GrAddictionCheckTask getInstance() {

        if (instance == null) {
            synchronized (GrAddictionCheckTask.class) {
                if (instance == null) {
                    instance = new GrAddictionCheckTask();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point: stores the activity, listener and flag, then polls every 20 seconds starting at
     * once. Calling it again first shuts down a running poll, which resets count to 0. Tick 0
     * fetches the real-name info and then the play time; later ticks fetch only the play time, at
     * count 90, 180 and so on.
     */
    public void start(Activity activity, GrAddictionCheckTask.AddictionListener listener , int platformFlag) {
        LogUtil.i("start, listener : " + listener);
        stopBuzzerTimer();
        this.activity = activity;
        this.platformFlag = platformFlag;
        this.listener = listener;
        isBuzzerTimer = true;
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // E.g. count 45 gives 900 % 1800 = 900, so no request; count 90 gives 1800 % 1800
                // = 0, so a request is sent.
                if ((loopTime * count) % time == 0) {
                    taskCount++;
                    if (count == 0){
                        getUserRealAuth();
                    }
                    getUserPlayTime();//每30分钟获取user_play_time标识
                    LogUtil.i("start -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                }
                LogUtil.i("start -- 轮询次数：" + count + ", time = " + time + "秒, " + "loopTime * count = " + loopTime * count + "秒");
                count++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Resumes polling with the stored listener and activity after the server reports status 1;
     * tick 0 here skips the real-name fetch. count restarts from 0 only if a poll was running,
     * otherwise it continues from its current value.
     */
    public void start() {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }
        stopBuzzerTimer();
        isBuzzerTimer = true;
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ((loopTime * count) % time == 0) {
                    taskCount++;
                    getUserPlayTime();//每30分钟获取user_play_time标识
                    LogUtil.i("start -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                }
                LogUtil.i("start -- 轮询次数：" + count + ", time = " + time + "秒, " + "loopTime * count = " + loopTime * count + "秒");
                count++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Requires a poll that was started and not stopped. Pausing steps count back by one, and the
     * new executor runs at once, so the last counted tick is repeated. E.g. a pause after tick 0
     * leaves count at 0 again, which re-fetches the real-name info and the play time.
     */
    public void restart() {
        if (listener == null || !isBuzzerTimer) {
            LogUtil.e("the error is not start");
            return;
        }

        pauseBuzzerTimer();
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ((loopTime * count) % time == 0) {
                    taskCount++;
                    if (count == 0){
                        getUserRealAuth();
                    }
                    getUserPlayTime();//每30分钟获取user_play_time标识
                    LogUtil.i("restart -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                }
                LogUtil.i("restart -- 轮询次数：" + count + ", time = " + time + "秒, " + "loopTime * count = " + loopTime * count + "秒");
                count++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Runs when the server reports 1 to 1800 seconds left. Once 20*downCount reaches downTime,
     * every tick requests the play time until something stops the countdown. E.g. downTime 50:
     * ticks at 0, 20 and 40 seconds wait, and tick 3 (60 s) sends the first request.
     */
    public void startCountDown(long downTime) {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }

        stopCountDownTimer();
        downCount =0;
        this.downTime = downTime;
        isDownTimer = true;
        LogUtil.i("left_time : " + downTime);
        countDownTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        countDownTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("downCount : " + downCount);
                LogUtil.i("loopTime * downCount : " + loopTime * downCount);
                LogUtil.i("downTime : " + GrAddictionCheckTask.this.downTime);
                if ((loopTime * downCount) >= GrAddictionCheckTask.this.downTime) {
                    getUserPlayTime();
                }
                downCount++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Resumes a paused countdown from the stepped-back downCount. Unlike startCountDown, it sends
     * one request when the threshold is reached and then stops itself.
     */
    public void restartCountDown() {
        if (listener == null || !isDownTimer) {
            LogUtil.e("the error is not start");
            return;
        }
        countDownTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        countDownTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ((loopTime * downCount) >= downTime) {
                    getUserPlayTime();
                    stopCountDownTimer();
                }
                LogUtil.i("restartCountDown -- (loopTime * downCount) ：" + (loopTime * downCount));
                downCount++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Waits fcmTime seconds in 5-second ticks, then asks for the real-name status once and stops
     * itself.
     */
    public void startFcm(long fcmTime) {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }
        fcmCount = 0;
        this.fcmTime = fcmTime;
        isFcmTimer = true;
        fcmTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        fcmTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ((fcmLoopTime * fcmCount) >= GrAddictionCheckTask.this.fcmTime) {
                    getUserFcm();
                    stopFcmTimer();
                }
                fcmCount++;
            }
        }, 0, fcmLoopTime, TimeUnit.SECONDS);
    }

    /**
     * Resumes a paused status timer; the remaining wait is rebuilt from the stepped-back fcmCount.
     */
    public void restartFcm() {
        if (listener == null || !isFcmTimer) {
            LogUtil.e("the error is not start");
            return;
        }

        fcmTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        fcmTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if ((fcmLoopTime * fcmCount) >= fcmTime) {
                    getUserFcm();
                    stopFcmTimer();
                }
                fcmCount++;
            }
        }, 0, fcmLoopTime, TimeUnit.SECONDS);
    }

    /**
     * Resets the counters and flag only while an executor is live. After a pause the executor is
     * already null, so this call leaves count, taskCount and isBuzzerTimer unchanged.
     */
    public void stopBuzzerTimer() {
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            buzzerTimer.shutdown();
            buzzerTimer = null;
            count = 0;
            taskCount = 0;
            isBuzzerTimer = false;
        }
    }

    /**
     * Same rule as stopBuzzerTimer: after a pause, fcmCount and the flag stay as they were.
     */
    public void stopFcmTimer() {
        if (fcmTimer != null && !fcmTimer.isShutdown()) {
            fcmTimer.shutdown();
            fcmTimer = null;
            fcmCount = 0;
            isFcmTimer = false;
        }
    }

    public void stopCountDownTimer() {
        if (countDownTimer != null && !countDownTimer.isShutdown()) {
            countDownTimer.shutdown();
            countDownTimer = null;
            downCount = 0;
            isDownTimer = false;
        }
    }

    /**
     * Shuts down the executor but keeps the flag. It steps count back by one, because count was
     * already advanced after the last tick; restart then repeats that tick.
     */
    public void pauseBuzzerTimer() {
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            count--;
            buzzerTimer.shutdown();
            buzzerTimer = null;
        }
    }

    /**
     * Same pattern as pauseBuzzerTimer, applied to the status timer.
     */
    public void pauseFcmTimer() {
        if (fcmTimer != null && !fcmTimer.isShutdown()) {
            fcmCount--;
            fcmTimer.shutdown();
            fcmTimer = null;
        }
    }

    /**
     * Same pattern as pauseBuzzerTimer, applied to the countdown.
     */
    public void pauseCountDownTimer() {
        if (countDownTimer != null && !countDownTimer.isShutdown()) {
            downCount--;
            countDownTimer.shutdown();
            countDownTimer = null;
        }
    }

    /**
     * A reply with ret 1 carries data.left_play_time in seconds and data.time_type as a numeric
     * string. The checks below are independent and run in order. Type 5 stops the poll and the
     * countdown. 1 to 1800 seconds left switches from the poll to the countdown. 0 left stops both
     * and, for types 1 to 4, reports the type. Type 4 with time left reports 5. ret -100 shows the
     * server msg, and any parse error is printed and ignored.
     */
    private void getUserPlayTimeResult(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            if (ret == 1) {
                JSONObject jsonObject = json.getJSONObject("data");
                int leftPlayTime = jsonObject.getInt("left_play_time");
                int timeType = Integer.valueOf(jsonObject.getString("time_type"));
                if (timeType == 5){
                    stopBuzzerTimer();
                    stopCountDownTimer();
                }
                // E.g. 600 seconds left with type 2 stops the poll and the countdown asks again
                // after 600 s; 2400 left keeps the poll running.
                if (leftPlayTime <= time && leftPlayTime > 0) {
                    type = timeType;
                    stopBuzzerTimer();
                    LogUtil.i("flag USER_PLAY_TIME left_time <= time && left_time > 0 -- " + "type : " + timeType + ", left_time : " + leftPlayTime);
                    startCountDown(leftPlayTime);
                }
                if (leftPlayTime == 0) {
                    LogUtil.i("flag USER_PLAY_TIME left_time == 0 -- " + "type : " + timeType + ", left_time : " + leftPlayTime);
                    stopBuzzerTimer();
                    stopCountDownTimer();
                }
                if (timeType > 0 && timeType < 5 && leftPlayTime == 0) {
                    listener.addiction(timeType);
                    LogUtil.i("flag USER_PLAY_TIME type > 0 && type < 5 && left_time == 0 -- " + "type : " + timeType + ", left_time : " + leftPlayTime);
                }

                // This can run together with the countdown branch: type 4 with 600 left starts the
                // countdown and also reports 5.
                if (timeType == 4 && leftPlayTime > 0) {
                    listener.addiction(5);
                    LogUtil.i("flag USER_PLAY_TIME type:" + timeType + ", left_time : " + leftPlayTime);
                }
            } else if(ret == -100){
                ToastUtils.toastShow(json.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are ignored, leaving every timer as it was.
     */
    @Override
    public void onFailure(int requestCode, String msg) {

    }

    /**
     * fcm 1 resumes polling. fcm 0 reports 4 to the listener when in_safe_time is 0 and otherwise
     * shows a toast saying the real-name check failed. fcm -1 checks again in 180 seconds.
     */
    private void userFcmStateResult(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            if (ret == 1) {
                JSONObject jsonObject = json.getJSONObject("data");
                final int fcm = jsonObject.getInt("fcm");
                final int inSafeTime = jsonObject.getInt("in_safe_time");
                if (fcm == 1) {
                    start();
                } else if(fcm == 0){
                    if (inSafeTime == 0) {
                        listener.addiction(4);
                    } else {
                        ToastUtils.toastShow("实名认证失败");
                    }
                } else if(fcm == -1){
                    // 180秒后重新查询实名状态
                    startFcm(180);
                }

                // After the branches above, the fcm value is passed as a string to the control
                // center on the main thread, whatever it is.
                HandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        GrControlCenter.getInstance().setFcm(activity, "" + fcm);
                    }
                });
            } else if(ret == -100){
                ToastUtils.toastShow(json.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On ret 1 with non-empty data, stores true_name and id_card joined by a comma under the key
     * solsavio_fcm_info via SPUtil. An empty {} object writes nothing, and a missing key throws
     * and is printed.
     */
    private void userRealAuthResult(final String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            if (ret == 1) {
                JSONObject jsonObject = json.getJSONObject("data");
                if (!jsonObject.toString().equals("{}")){
                    SPUtil.share("solsavio_fcm_info",jsonObject.getString("true_name")+","+jsonObject.getString("id_card"));
                }
            } else if(ret == -100){
                ToastUtils.toastShow(json.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        // Routes by request code and casts the result to String for the parsers; other codes are
        // ignored.
        switch (requestCode) {
            case Constants.GET_USER_PLAY_TIME://获取用户提示标识
                getUserPlayTimeResult((String) result);
                break;

            case Constants.GET_USER_FCM://获取用户实名状态标识
                userFcmStateResult((String) result);
                break;

            case Constants.GET_USER_REAL_AUTH://获取用户实名信息
                userRealAuthResult((String) result);
                break;
        }
    }

    /**
     * Each request names this object as the callback, so its reply comes back through onResponse.
     */
    private void getUserRealAuth() {
        AddictionService.getInstance().getUserRealAuth(activity, this);
    }

    private void getUserPlayTime() {
        AddictionService.getInstance().getUserPlayTime(activity, this);
    }

    private void getUserFcm() {
        AddictionService.getInstance().getUserFcm(activity, this);
    }

    /**
     * Receives type codes from the parsers: time_type 1 to 4 when no time is left, 4 for an
     * unverified user outside the safe time, and 5 for type 4 with time left.
     */
    public interface AddictionListener {
        void addiction(int type);
    }

    /**
     * True from a status timer's start until stopFcmTimer runs on a live executor; a pause keeps
     * it true.
     */
    public boolean isFcmTimer() {
        return isFcmTimer;
    }

    public boolean isBuzzerTimer() {
        return isBuzzerTimer;
    }

}
