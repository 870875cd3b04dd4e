package android.util;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the phone ROM's android.util.FtFeature (named feature switches).
 * A feature is supported when the package manager of the running app reports it as a system feature.
 */
public class FtFeature {

    public static boolean isFeatureSupport(String name) {
        Application app = ActivityThread.currentApplication();
        return app != null && app.getPackageManager().hasSystemFeature(name);
    }

    /** Android keeps no attributes for a system feature, so the caller's default stands. */
    public static String getFeatureAttribute(String name, String attribute, String defaultValue) {
        return defaultValue;
    }
}
