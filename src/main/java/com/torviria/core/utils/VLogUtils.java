/*
 * Wraps android.util.Log with one switch, DEBUG, which is read once when the class loads, so
 * changing the property takes effect only in a new process. Overloads without a tag log under the
 * tag VLogUtils. The debug, verbose and trace variants test DEBUG first, and the info, warning and
 * error variants never do. Most methods are aliases of d or of a single Log call, so a change in
 * behaviour belongs in those few bodies.
 */
package com.torviria.core.utils;

import android.util.Log;

/**
 * The libraries' log. Debug and verbose lines are written only when the system log switch
 * (persist.sys.log.ctrl = "yes") is on; info, warnings and errors are always written.
 */
public class VLogUtils {

    private static final String TAG = "VLogUtils";

    /**
     * Any value other than exactly yes turns debug output off, and so does a missing property,
     * which falls back to no.
     */
    public static final boolean DEBUG = "yes".equals(SystemPropertyUtils.get("persist.sys.log.ctrl", "no"));
    /**
     * Each of these flags is a copy of DEBUG, fixed at class load, so all of them always agree.
     */
    public static final boolean debugEnabled = DEBUG;
    public static final boolean enabled = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean isDebugEnabled = DEBUG;
    public static final boolean logEnabled = DEBUG;
    public static final boolean sIsDebugOn = DEBUG;
    public static final boolean sIsDebugOpen = DEBUG;
    public static final boolean verboseEnabled = DEBUG;

    /**
     * The caller builds the message string before this test runs, so guard costly messages with
     * DEBUG at the call site.
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * Verbose lines go under the VLogUtils tag here; verbose(tag, msg) is the form that takes a
     * tag.
     */
    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String msg) {
        d(TAG, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Logs at debug level together with the throwable's stack trace, and only when DEBUG is on.
     */
    public static void trace(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * From info level upward the switch is ignored and every call reaches Log.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
