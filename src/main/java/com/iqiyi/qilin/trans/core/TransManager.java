/*
 * Coordinates SDK startup and the shared configuration used for reporting. init first validates
 * the context and appId, then creates session and start ids and registers activity lifecycle
 * tracking. Next it fills the static SdkConfig from device data and a new CloudConfResult, and
 * starts the cloud-config fetch. Finally it reports "active_app" when the stored session data
 * shows a first run, and always reports a "start_app" cold-start event. State sits in static
 * volatile fields, and TransReporter.report rejects events until initialized is true.
 */
package com.iqiyi.qilin.trans.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.AppContextChecker;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.ManifestChecker;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.cloud.util.ConfigStore;
import com.iqiyi.qilin.trans.cloud.DeviceParams;
import com.iqiyi.qilin.trans.cloud.PingBackBuilder;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.device.DeviceInfo;
import com.iqiyi.qilin.trans.lifecycle.AppUsageTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 *
 * 埋点SDK内部管理器
 *
 */
public class TransManager {

    private static volatile TransManager instance;

    /**
     * Holds the application context set in init. registerLifecycle needs it to be an Application.
     */
    private volatile Context context;

    private static volatile AppUsageTracker activityCallbacks;

    /**
     * Set once init passes its checks. isInitialized reads it, and TransReporter.report depends on
     * it.
     */
    private static volatile boolean initialized = false;

    /**
     * Created fresh in each full init and passed to both prepareTransParams and the cloud-config
     * loader, so the same object feeds the SdkConfig and the fetch.
     */
    private static volatile CloudConfResult cloudConfResult;

    private static volatile SdkConfig transParams;

    /**
     * Decrypts the stored cloud config with the appId as key. Returns true only when the "dl"
     * entry exists and is non-zero; a missing, undecryptable or malformed config yields false.
     */
    private boolean isSwitchOn(String appId) {
        boolean on = false;
        try {
            String appCloudConf = CipherUtil.decrypt(SdkPreferences.getInstance().getCloudConf(), appId);
            JSONObject confObj = new JSONObject(appCloudConf);
            if (confObj.has("dl") && confObj.getInt("dl") != 0) {
                on = true;
            }
        } catch (Exception e) {
            Logger.logError("get shared preference error");
        }
        return on;
    }

    /**
     * Uses the same decryption as isSwitchOn. Returns the "lv" string, or "0.0.0" when the key is
     * absent or any step throws.
     */
    private String getRemoteVersion(String appId) {
        try {
            String appCloudConf = CipherUtil.decrypt(SdkPreferences.getInstance().getCloudConf(), appId);
            JSONObject confObj = new JSONObject(appCloudConf);
            if (confObj.has("lv")) {
                return confObj.getString("lv");
            }
        } catch (Exception e) {
            Logger.logError("get shared preference url error");
        }
        return "0.0.0";
    }

    /**
     * Does nothing while cloudConfResult is null, which is why init creates it just before this
     * call. ConfigStore.saveConfig receives the object before the device params and cloud-derived
     * fields are filled in.
     */
    private void prepareTransParams(Context context, String appId, String sdkVersion, String channel) {
        if (cloudConfResult != null) {
            transParams = new SdkConfig();
            transParams.setAppId(appId);
            transParams.setSdkVersion(sdkVersion);
            transParams.setChannel(channel);
            transParams.setPermission(DeviceInfo.checkWritePermission(context));
            ConfigStore.saveConfig(context, appId, transParams);
            DeviceParams deviceParams = new DeviceParams(context);
            transParams.setParams(deviceParams.getParams());
            transParams.setCloudUrl(PingBackBuilder.resolveUrl(cloudConfResult));
            transParams.setPingBackInfo(PingBackBuilder.buildPingBack(context).toString());
            transParams.setEnvironment(cloudConfResult.getEnvironment());
            transParams.setRegion(cloudConfResult.getRegion());
            transParams.setAppSecret(cloudConfResult.getAppSecret());
            // Write permission is reset here as the OR of both sources. For example, a device
            // check of false with a cloud flag of true gives true.
            transParams.setPermission(cloudConfResult.getPermission() || DeviceInfo.checkWritePermission(context));
            transParams.setTimeout(cloudConfResult.getTimeout());
            transParams.setRetryCount(cloudConfResult.getRetryCount());
            transParams.setBatchSize(cloudConfResult.getBatchSize());
            transParams.setFlushInterval(cloudConfResult.getFlushInterval());
        }
    }

    /**
     * Refreshes device params, then reports "active_app" when reportStartApp is set or an IMEI is
     * available. The result is true only if the report is accepted and an IMEI exists. So a
     * first-run report without an IMEI returns false, and init then schedules a retry.
     */
    private boolean reportActiveApp(Context context, boolean reportStartApp) {
        DeviceParams deviceParams = new DeviceParams(context);
        if (transParams != null) {
            transParams.setParams(deviceParams.getParams());
        }
        JSONObject object = new JSONObject();
        if (reportStartApp || Validator.isNotEmpty(DeviceInfo.getImei(context))) {
            if (transParams != null && Validator.isNotEmpty(DeviceInfo.getImei(context))) {
                transParams.setPingBackInfo(PingBackBuilder.buildPingBack(context).toString());
            }
            return TransReporter.getInstance().report("active_app", object, false) &&
                Validator.isNotEmpty(DeviceInfo.getImei(context));
        }
        return false;
    }

    public static TransManager getInstance() {
        if (instance == null) {
            synchronized (TransManager.class) {
                if (instance == null) {
                    instance = new TransManager();
                }
            }
        }
        return instance;
    }

    /**
     * A session id is created only when none is stored, while the start id is replaced on every
     * call.
     */
    private void initSession() {
        SdkPreferences.getInstance().generateSessionId();
        SdkPreferences.getInstance().generateStartId();
    }

    /**
     * Lifecycle callbacks need API level 14 or later. A non-Application context leaves
     * activityCallbacks null, so configureLog cannot turn on its upload flag.
     */
    private void registerLifecycle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (context instanceof Application) {
                Application application = (Application) context;
                activityCallbacks = new AppUsageTracker();
                application.registerActivityLifecycleCallbacks(activityCallbacks);
            } else {
                Logger.logError("");
            }
        }
    }

    /**
     * The return values are discarded; only the calls into DeviceInfo are made here.
     */
    private void warmUpDeviceInfo(Context context) {
        DeviceInfo.getImei(context);
        DeviceInfo.getAndroidId(context);
        DeviceInfo.getMacAddress(context);
        DeviceInfo.getAaid(context);
    }

    /**
     * File mode ignores the level arguments: it forces level 1 and console output, and uses a log
     * file under external storage whose name is created once and then reused from SdkPreferences.
     * Otherwise LOG_NONE sets level 0 and returns before the tag is set, and other levels take
     * console output from printLog.
     */
    public synchronized void configureLog(TransParam.LogLevel level, boolean printLog, String tag, boolean printToFile) {
        if (printToFile) {
            Logger.setLevel(1);
            Logger.setConsoleEnabled(true);
            Date currentDate = new Date();
            String logFileName;
            if (!Validator.isNotEmpty(SdkPreferences.getInstance().getLogFileName())) {
                // The pattern gives names of the form qllog, fourteen digits, then .log.
                logFileName = "qllog" + new SimpleDateFormat("yyyyMMddHHmmss").format(currentDate) + ".log";
                SdkPreferences.getInstance().setLogFileName(logFileName);
            } else {
                logFileName = SdkPreferences.getInstance().getLogFileName();
            }
            Logger.setLogFile(Environment.getExternalStorageDirectory().getPath() + "/" + logFileName);
            Logger.setFileOutput(true);
            if (activityCallbacks != null) {
                activityCallbacks.setUploadEnabled(true);
            }
        } else {
            switch (level) {
                case LOG_NONE:
                    Logger.setLevel(0);
                    return;
                case LOG_INFO:
                case LOG_DEBUG:
                case LOG_ERROR:
                    Logger.setLevel(level.value());
                    Logger.setConsoleEnabled(printLog);
                    break;
                default:
                    Logger.setLevel(0);
                    Logger.setConsoleEnabled(printLog);
                    break;
            }
            Logger.setTag(tag);
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * SdkPreferences must get the context before any preference read, including the version lookup
     * on the next line.
     */
    public synchronized void init(final Context context, String appId, String sdkVersion, String channel, QiLinTrans.InitCallback callback) {
        SdkPreferences.getInstance().setContext(context);
        String remoteVersion = getRemoteVersion(appId);
        // Once a CloudConfResult exists, which is only after a first full init, its latest version
        // replaces the stored "lv" value.
        if (cloudConfResult != null) {
            remoteVersion = cloudConfResult.getLatestVersion();
        }
        if (Validator.isNotEmpty(remoteVersion) && Validator.isVersionGreater(sdkVersion, remoteVersion)) {
            Logger.logInfo("QiLinTrans SDK 可以升级到最新：" + remoteVersion + "");
        }
        // A repeat call ends here after refreshing permission and device info, before the
        // null-context and appId checks.
        if (isInitialized()) {
            if (transParams != null) {
                transParams.setPermission(DeviceInfo.checkWritePermission(context));
            }
            warmUpDeviceInfo(context);
            Logger.logWarn("QiLinTrans SDK 已经初始化完成，不需要再次初始化");
            return;
        }
        if (context == null) {
            Logger.logError("QiLinTrans SDK 初始化失败，context不能为null");
            throw new IllegalArgumentException("context is null");
        }

        if (!AppContextChecker.checkAppContext()) {
            Logger.logError("QiLinTrans SDK 初始化失败，init 方法必须在'android.app.Application'类中onCreate方法中调用");
            return;
        }

        if (!Validator.isNotEmpty(appId)) {
            Logger.logError("QiLinTrans SDK 初始化失败, appId参数不能为空");
            return;
        }

        // Keeping the application context means this field never holds an Activity.
        this.context = context.getApplicationContext();
        // Read before initSession, because generateSessionId writes only when no id exists.
        // existing is false on a first run for this app's stored data.
        boolean existing = Validator.isNotEmpty(SdkPreferences.getInstance().getSessionId());
        initSession();
        registerLifecycle();
        // When the stored config enables "dl", debug file logging is forced on.
        if (isSwitchOn(appId)) {
            configureLog(TransParam.LogLevel.LOG_DEBUG, true, "", true);
        }
        boolean permissionOk = ManifestChecker.checkPermissions(this.context);
        if (!permissionOk) {
            Logger.logWarn("AndroidManifest.xml未包含QiLinTrans SDK所需的权限");
        }
        // Must precede prepareTransParams, which skips all its work while this is null.
        cloudConfResult = new CloudConfResult();
        prepareTransParams(context, appId, sdkVersion, channel);
        CloudConfLoader.getInstance().loadCloudConf(context, cloudConfResult);
        // Set before the reports below, because TransReporter.report rejects every event until
        // this is true.
        initialized = true;
        try {
            JSONObject object = new JSONObject();
            Thread thread;
            // On a first run, "active_app" is reported at once; if that returns false, one retry
            // runs after 20 seconds unless an activation has been recorded meanwhile. On later
            // runs, a retry runs after 1 second, but only when an IMEI exists and no activation is
            // recorded.
            if (!existing) {
                if (Validator.isNotEmpty(SdkPreferences.getInstance().getEngineSdp())) {
                    SdkPreferences.getInstance().setEngineSdp("");
                }
                if (!reportActiveApp(context, true)) {
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupted sleep or any report failure is swallowed, so the
                                // retry is simply abandoned.
                                Thread.sleep(20000L);
                                if (!Validator.isNotEmpty(SdkPreferences.getInstance().getActivateApp())) {
                                    TransManager.this.reportActiveApp(context, false);
                                }
                            } catch (Exception e) {
                                // donothing
                            }
                        }
                    });
                    thread.start();
                }
            } else if (Validator.isNotEmpty(DeviceInfo.getImei(context)) && !Validator.isNotEmpty(SdkPreferences.getInstance().getActivateApp())) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000L);
                            if (!Validator.isNotEmpty(SdkPreferences.getInstance().getActivateApp())) {
                                TransManager.this.reportActiveApp(context, false);
                            }
                        } catch (Exception e) {
                            // donothing
                        }
                    }
                });
                thread.start();
            }
            // The cold-start event goes out on every full init whatever the activation outcome,
            // and its time is recorded for AppUsageTracker.
            object.put("cold_start", "1");
            TransReporter.getInstance().report("start_app", object, false);
            AppUsageTracker.setLastReportTime(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.logError("report cold start error with parse json object");
        }
        Logger.logInfo("");
    }


}
