/*
 * Sends debug messages to VLog at info level under a "ResponsiveDebug/" tag prefix, gated by a
 * static flag.
 */
package app.responsive;

import vivo.util.VLog;

public abstract class ResponsiveDebugLog {
    private static boolean enabled = true;

    public static void logDebug(String tag, String log) {
        if (enabled) {
            VLog.i("ResponsiveDebug/" + tag, log);
        }
    }
}
