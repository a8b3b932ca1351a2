/*
 * Keeps a static reference to the application and installs itself as the process-wide default
 * uncaught-exception handler. On a crash it writes a file in a subfolder of the app's files
 * directory holding a full logcat dump followed by the stack trace. The file name joins a device
 * id and a timestamp. The exception is then passed to whichever default handler existed before
 * this one, so normal crash handling still follows.
 */
package com.solsavio.sdk.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.PhoneUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GrPlatformApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned by onCreate, or by getApp when still null.
     */
    private static GrPlatformApplication app;

    private static final boolean DEBUG = false;
    
    public static GrPlatformApplication getApp() {
        if (app == null) {
            app = new GrPlatformApplication();
        }
        return app;
    }
    
    /**
     * Returns null until onCreate or getApp has set the reference.
     */
    public static Application getApplication(){
        return app;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Java runs the originalHandler field initializer before this constructor body, so the earlier
     * default handler is captured before this instance replaces it.
     */
    private GrPlatformApplication() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Returns the subfolder, creating it on first use, or null if the files directory is missing
     * or mkdirs fails.
     */
    private File getExternalRoot() {
        File root = GrSDK.getInstance().getApplication().getFilesDir();
        if (root == null) {
            return null;
        }
        File savePath = new File(root, "com.solsavio.mobile");
        if (!savePath.exists()) {
            if (!savePath.mkdirs()) {
                return null;
            }
        }
        return savePath;
    }

    private void logcat(PrintWriter out) {
        try {
            // -d dumps the current buffer and exits, "-v long" prints each entry with its full
            // header, and "*:V" includes every tag at every level.
            List<String> cmds = new ArrayList<>();
            cmds.add("logcat");
            cmds.add("-d");
            cmds.add("-v");
            cmds.add("long");
            cmds.add("*:V");
            Process proc = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String lineSeparator = System.getProperty("line.separator");
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append(lineSeparator);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(final Thread thread,final Throwable ex) {
        try {
            File root = getExternalRoot();
            // The time uses dots instead of colons and includes milliseconds, so two crashes
            // within the same second still get distinct names.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
            String strPhone = PhoneUtil.getPhoneId(GrSDK.getInstance().getApplication());
            String time = dateFormat.format(new Date());
            String crashInfo = "crash_" + strPhone + "_" + time + ".html";
            File crashLog = new File(root, crashInfo);
            FileOutputStream fos = new FileOutputStream(crashLog);
            PrintWriter out = new PrintWriter(fos);

            logcat(out);
            ex.printStackTrace(out);

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(!DEBUG) {
                if (originalHandler != null) {
                    originalHandler.uncaughtException(thread, ex);
                }
            }
        }
    }
}
