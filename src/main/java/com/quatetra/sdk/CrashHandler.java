/*
 * Installs itself as the process-wide uncaught exception handler. For each crash it writes the
 * stack traces and SdkUtils.extInfo to a timestamped file under the app's files/crash directory,
 * then passes the exception to the handler that was installed before it. Crashes are only recorded
 * once an instance has been constructed.
 */
package com.quatetra.sdk;

import android.content.Context;

import com.quatetra.sdk.helper.SdkUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Context mContext;
    public final Thread.UncaughtExceptionHandler mDefaultHandler;

    private void handleCrash(Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        // Besides the top-level trace, this loop writes each nested cause's full trace in turn,
        // from the direct cause outward.
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        final String stackTrace = result.toString();
        final StringBuilder log = new StringBuilder();
        log.append("Stack trace: \n")
                .append(stackTrace)
                .append("\n")
                .append("Ext info: \n")
                .append(SdkUtils.extInfo);
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        final String timestamp = formatter.format(new Date());
        // Names look like yyyyMMdd_HHmmss.log, with one-second precision. A second crash within
        // the same second reuses the name, and FileWriter overwrites that file.
        final String filename = timestamp + ".log";
        final File crashDir = new File(mContext.getFilesDir(), "crash");
        if (!crashDir.exists()) {
            // mkdir creates only one directory level, and its result is ignored. If the directory
            // is still missing, the FileWriter below throws and the log is dropped without notice.
            crashDir.mkdir();
        }
        // I/O errors are swallowed so that a failed write does not stop the crash from reaching
        // the previous handler.
        try {
            final FileWriter fw = new FileWriter(new File(crashDir, filename));
            try {
                fw.write(log.toString());
                fw.flush();
            } finally {
                try {
                    fw.close();
                } catch (IOException e2) {
                    /* suppressed */
                }
            }
        } catch (IOException e1) { /* suppressed */ }
    }

    public CrashHandler(Context context) {
        mContext = context;
        // The previous handler has to be read before this instance replaces it; otherwise the
        // instance would forward crashes to itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleCrash(e);
        mDefaultHandler.uncaughtException(t, e);
    }

}
