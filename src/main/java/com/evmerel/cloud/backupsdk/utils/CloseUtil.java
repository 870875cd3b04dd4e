/*
 * Closes quietly: a null argument is ignored, and any exception from close is logged through
 * SdkLog instead of thrown.
 */
package com.evmerel.cloud.backupsdk.utils;

import java.io.Closeable;

public class CloseUtil {

    private CloseUtil() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            SdkLog.e("CloseUtil", "close fail, " + e.getMessage());
        }
    }
}
