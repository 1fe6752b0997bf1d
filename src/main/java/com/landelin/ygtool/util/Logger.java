/*
 * Logs info and error messages to Android Log and, when file logging is on, appends a timestamped
 * line to a per-day text file under StoragePaths.logDir. A level passes only if the master
 * loggingEnabled flag and its own level flag are both true. loggingEnabled starts false and, being
 * private, can only be changed inside this class.
 */
package com.landelin.ygtool.util;

import android.util.Log;

import com.landelin.ygtool.storage.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static boolean loggingEnabled = false;
    private static boolean fileLoggingEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean verboseEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean errorEnabled = true;
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static void logInfo(final String tag, final String msg)
    {
        logInfoThrowable(tag, msg, (Throwable) null);
    }

    public static void logInfoThrowable(final String tag, final String msg, final Throwable tr)
    {
        if (isInfoEnabled())
        {
            if (tr != null)
                Log.i(tag, msg, tr);
            else
                Log.i(tag, msg);

            if (fileLoggingEnabled)
            {
                writeLogToFile("i", tag, msg);
            }
        }
    }

    public static void logErrorMessage(final String tag, final String msg)
    {
        logErrorThrowable(tag, msg, null);
    }

    public static void logErrorThrowable(final String tag, final String msg, final Throwable tr)
    {
        if (isErrorEnabled())
        {
            if (tr != null)
                Log.e(tag, msg, tr);
            else
                Log.e(tag, msg);

            if (fileLoggingEnabled)
                writeLogToFile("e", tag, msg);
        }
    }

    private static boolean isInfoEnabled()
    {
        return loggingEnabled && infoEnabled;
    }

    private static boolean isErrorEnabled()
    {
        return loggingEnabled && errorEnabled;
    }

    private static void writeLogToFile(final String level, final String tag, final String msg)
    {
        Date d = new Date();
        // The same Date feeds both formatters, so the file's day and the line's timestamp always
        // agree, even across midnight.
        String shortDateString = dateFormat.format(d);
        String fullDateString = dateTimeFormat.format(d);

        // Fields are separated by four spaces: timestamp, level letter i or e, tag, message; the
        // throwable goes only to Android Log, not to the file.
        String fullMessage = fullDateString + "    " + level + "    " + tag + "    " + msg;

        File logFile = new File(StoragePaths.logDir, shortDateString + "Log.txt");
        // FileWriter in append mode keeps the day's earlier lines; try-with-resources closes both
        // writers, and an IOException such as a missing log directory is only printed.
        try (FileWriter fw = new FileWriter(logFile, true);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(fullMessage);
            bw.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
