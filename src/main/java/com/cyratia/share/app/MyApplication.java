/*
 * At application start, installs CrashHandler as the process-wide default uncaught exception
 * handler. It passes the app's display label and points the handler at two log files in the files
 * directory's log folder.
 */
package com.cyratia.share.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class MyApplication extends Application {

    CrashHandler crashHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        String appName = "App";
        // If the label lookup fails, the name stays "App" and startup goes on.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            ApplicationInfo ai = pi.applicationInfo;
            appName = ai.loadLabel(pm).toString();
        } catch (Exception ex) {
        }

        crashHandler = new CrashHandler(this, appName);
        // These are only paths; nothing here creates the files or the folder.
        crashHandler.logFile = new File(
                crashHandler.filesDir, "log/logfile.txt");
        crashHandler.serviceLogFile = new File(
                crashHandler.filesDir, "log/service_log.txt");
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
