/*
 * Wraps the platform logger behind one process-wide level that starts at 0, so nothing is printed
 * until setDebugMode(true). Each method logs only when the level is at or above its threshold, and
 * every tag gets a fixed prefix.
 */
package com.vivo.tipshelper.util.common;

import vivo.util.VLog;

public final class SLog {

    private static final String TAG_PREFIX = "tips_helper";

    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    // 0 表示不打印任何日志
    private static int sLogLevel = 0;

    private SLog() {

    }

    public static void d(String tag, String msg) {
        if (sLogLevel >= DEBUG) {
            VLog.d(vTag(tag), msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLogLevel >= DEBUG) {
            VLog.d(vTag(tag), msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogLevel >= ERROR) {
            VLog.e(vTag(tag), msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLogLevel >= ERROR) {
            VLog.e(vTag(tag), msg, tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (sLogLevel >= ERROR) {
            // The throwable's message becomes the log message, and the throwable itself is logged
            // too.
            VLog.e(vTag(tag), tr.getMessage(), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (sLogLevel >= INFO) {
            VLog.i(vTag(tag), msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLogLevel >= INFO) {
            VLog.i(vTag(tag), msg, tr);
        }
    }

    public static void setDebugMode(boolean state) {
        // A value of 6 passes every threshold from VERBOSE (1) to ERROR (5), so debug mode enables
        // all levels.
        sLogLevel = state ? 6 : 0;
    }

    public static void v(String tag, String msg) {
        if (sLogLevel >= VERBOSE) {
            VLog.v(vTag(tag), msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLogLevel >= VERBOSE) {
            VLog.v(vTag(tag), msg, tr);
        }
    }

    private static String vTag(String tag) {
        // Joined with no separator, so the tag "ReflectUtil" becomes "tips_helperReflectUtil".
        return TAG_PREFIX + tag;
    }

    public static void w(String tag, String msg) {
        if (sLogLevel >= WARN) {
            VLog.w(vTag(tag), msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLogLevel >= WARN) {
            VLog.w(vTag(tag), msg, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (sLogLevel >= WARN) {
            VLog.w(vTag(tag), tr);
        }
    }
}
