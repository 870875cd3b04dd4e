package app.sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

/**
 * Logging switches shared by SybeNix classes. Only error output is written no matter what;
 * verbose, info and debug depend on logEnabled, which is fixed once the class loads.
 */
public abstract class SybeNixLog {
    private static boolean logControlEnabled = false;
    private static boolean logEnabled = false;

    public static final boolean isDebug = SystemUtils.getSystemProperty("persist.debug.sybenix", "false").equals("true");
    public static final boolean isEngBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");

    public static void verbose(final String name, final String s) {
        if (logEnabled) {
            Log.v("SybeNix-" + name, s);
        }
    }

    public static void error(final String name, final String s) {
        Log.e("SybeNix-" + name, s);
    }

    public static void info(final String name, final String s) {
        if (logEnabled) {
            Log.i("SybeNix-" + name, s);
        }
    }

    public static void debug(final String name, final String s) {
        if (logEnabled) {
            // In debug mode the message also goes into the trace as an empty section, so it
            // appears as a marker on the systrace timeline.
            String section = "SybeNix-" + name + "_" + s;
            Trace.beginSection(section.length() > 127 ? section.substring(0, 127) : section);
            Trace.endSection();
            Log.d("SybeNix-" + name, s);
        }
    }

    static {
        try {
            // Logging is on for eng builds, or when both log control and the debug property are set
            logControlEnabled = SystemUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            logEnabled = isEngBuild;
            if (logControlEnabled && isDebug) {
                logEnabled = true;
            }
        } catch (Exception e) {
            // A failure here leaves logEnabled false, so only error output remains.
            error("", e.getMessage());
        }
    }
}
