/*
 * Records an uncaught exception and launches a crash report screen before ending the process.
 * uncaughtException detaches itself, stores the crash time in shared preferences and writes a text
 * report to crash_report.txt in the app's files directory. It then sends a one-shot PendingIntent
 * carrying the app name, exception, stack trace and report and log paths. The two log fields stay
 * null until a caller sets them, as MyApplication does.
 */
package com.cyratia.share.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyratia.share.activity.CrashReportActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    Context context;
    String appName = "Crash Report";
    File filesDir = null;
    File crashReportFile = null;
    /**
     * Optional; when left null, the matching extra is left out of the report intent.
     */
    File logFile = null;
    File serviceLogFile = null;

    public CrashHandler(Context context_, String appName_) {
        Thread.getDefaultUncaughtExceptionHandler();
        context = context_;
        appName = appName_;
        filesDir = context.getFilesDir();
        crashReportFile = new File(filesDir, "crash_report.txt");
    }

    /**
     * Replaces any earlier report, because FileWriter opens the file without append. Sections are
     * headed [THREAD], [EXCEPTION] and [STACK TRACE], and the message line is written only when it
     * is non-null.
     */
    private void writeCrashReport(Thread t, Throwable ex) throws IOException {

        BufferedWriter output = new BufferedWriter(new FileWriter(crashReportFile));
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String stackTrace = result.toString();

        output.write("Error: uncaught exception.");
        output.newLine();
        output.newLine();

        output.write("[THREAD]");
        output.newLine();
        output.write(t.getName());
        output.newLine();

        output.write("[EXCEPTION]");
        output.newLine();
        output.write(ex.toString());
        output.newLine();
        if (ex.getMessage() != null) {
            output.write(ex.getMessage());
            output.newLine();
        }
        output.newLine();

        output.write("[STACK TRACE]");
        output.newLine();
        output.write(stackTrace);
        output.newLine();

        StackTraceElement[] lines = ex.getStackTrace();

        for (int i = 0; i < lines.length; i++) {
            output.write(lines[i].toString());
            output.newLine();
        }
        output.close();
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {

        // Clearing the default handler here means threads that fail after this point are not
        // routed to this handler again.
        Thread.setDefaultUncaughtExceptionHandler(null);

        long currentTime = System.currentTimeMillis();
        SharedPreferences store =
                context.getSharedPreferences("GlobalExceptionHandler", 0);
        long lastInvocationTime = store.getLong("TIMESTAMP", 0);
        SharedPreferences.Editor editor = store.edit();
        editor.putLong("TIMESTAMP", currentTime);
        // commit writes synchronously, so the timestamp is stored before System.exit ends the
        // process; an asynchronous apply could be lost.
        editor.commit();
        // Example: with no earlier crash the stored time is 0 and the gap is huge, so the report
        // opens; a crash 3000 ms after the previous one is under 5000 and only exits.
        long timeSinceLastInvocation = currentTime - lastInvocationTime;

        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String stackTrace = result.toString();

        try {
            writeCrashReport(t, ex);
        } catch (Exception ex2) {
            // A failed write is shown as a toast, and the report intent is still built and sent.
            Toast.makeText(context, ex2.toString(), Toast.LENGTH_LONG).show();
        }

        Intent report = new Intent(context, CrashReportActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application.
        report.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        report.putExtra("CrashAppName", appName);
        report.putExtra("CrashException", ex.toString());
        report.putExtra("CrashText", stackTrace);
        report.putExtra("CrashPath", crashReportFile.getPath());
        if (logFile != null)
            report.putExtra("Log1Path", logFile.getPath());
        if (serviceLogFile != null)
            report.putExtra("Log2Path", serviceLogFile.getPath());

        // only start the report activity if the last crash is more than 5 seconds ago
        if (timeSinceLastInvocation > 5000) {
            // FLAG_ONE_SHOT lets this intent be sent only once; targets from API 31 on must say IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, report, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            try {
                pendingIntent.send();
            } catch (Exception ex3) {
            }
        }
        System.exit(1); // kill off the crashed app
    }
}
