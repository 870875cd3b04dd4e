/*
 * Thin wrappers over VLog that prefix every tag, so a module name of "UtilsPower" logs under
 * "PowerSaving/UtilsPower".
 */
package com.cymerio.powersaving.utils;

import vivo.util.VLog;

/**
 * 日志工具类 - 为日志标签统一添加"PowerSaving/"前缀
 */
public abstract class PowerSavingLog {

    public static void debug(String moduleName, String message) {
        VLog.d("PowerSaving/" + moduleName, message);
    }

    public static void info(String moduleName, String message) {
        VLog.i("PowerSaving/" + moduleName, message);
    }

    public static void verbose(String moduleName, String message) {
        VLog.v("PowerSaving/" + moduleName, message);
    }

    public static void warn(String moduleName, String message) {
        VLog.w("PowerSaving/" + moduleName, message);
    }

    public static void error(String moduleName, String message) {
        VLog.e("PowerSaving/" + moduleName, message);
    }

    /**
     * Only e.getMessage() is appended after a tab, not the stack trace. A null e throws
     * NullPointerException, and an exception without a message appends the text null.
     */
    public static void debugWithException(String moduleName, String message, Exception e) {
        VLog.d("PowerSaving/" + moduleName, message + "\t" + e.getMessage());
    }

    /**
     * Produces the same output as debugWithException, logged at debug level despite the name.
     */
    public static void debugWithError(String moduleName, String message, Exception e) {
        VLog.d("PowerSaving/" + moduleName, message + "\t" + e.getMessage());
    }

}
