/*
 * Static logging wrapper over VLog. Each call prefixes the tag with "BackupSdk." and the message
 * with the package name set by setPkgName. A call is dropped unless the flag for its level is on.
 * The error, info and warning flags start on; debug and verbose start off until openLog.
 */
package com.evmerel.cloud.backupsdk.utils;

import vivo.util.VLog;

public class SdkLog {
    static String PRE_TAG = "BackupSdk.";
    static String mPkgName = "";
    static final String COMMA = ", ";

    static boolean isDLoggable;
    static boolean isELoggable = true;
    static boolean isILoggable = true;
    static boolean isVLoggable;
    static boolean isWLoggable = true;

    private SdkLog() {

    }

    /**
     * Only switches debug and verbose on; no method here switches them off again.
     */
    public static void openLog() {
        isDLoggable = true;
        isVLoggable = true;
    }

    /**
     * Affects every later message from every class, since the name is a single static field.
     */
    public static void setPkgName(final String pkgName) {
        mPkgName = pkgName;
    }

    public static void d(final String tag, final String message) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, mPkgName + COMMA + message);
        }
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        if (isDLoggable) {
            VLog.d(PRE_TAG + tag, mPkgName + COMMA + message, throwable);
        }
    }

    /**
     * The error type goes between the package name and the message. For example, tag "Up", package
     * "p", type 3 and message "fail" log under tag "BackupSdk.Up" with the text "p, 3, fail".
     */
    public static void e(final String tag, final int errorType, final String message) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, mPkgName + COMMA + errorType + COMMA + message);
        }
    }

    public static void e(final String tag, final String message) {
        if (isELoggable) {
            VLog.e(PRE_TAG + tag, mPkgName + COMMA + message);
        }
    }

    public static void i(final String tag, final int errorType, final String message) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, mPkgName + COMMA + errorType + COMMA + message);
        }
    }

    public static void i(final String tag, final String message) {
        if (isILoggable) {
            VLog.i(PRE_TAG + tag, mPkgName + COMMA + message);
        }
    }
}
