/*
 * Static helpers that read Android system properties through reflection and round the display
 * refresh rate to a nominal level.
 */
package app.sybenix;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public abstract class SystemUtils {
    public static float getFloatProperty(String key, float def) {
        // The default goes in as a string, so a missing property parses back to def; a property
        // that is set but not numeric makes parseFloat throw NumberFormatException.
        return Float.parseFloat(getSystemProperty(key, String.valueOf(def)));
    }

    // Reads a system property through the hidden SystemProperties class, falling back to def
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method spGetMethod = spClz.getMethod("get", new Class[]{String.class, String.class});
            // get is static, so the class object passed as the receiver is ignored.
            return (String) spGetMethod.invoke(spClz, new Object[]{key, def});
        } catch (Exception e) {
            return def;
        }
    }

    // Maps the display refresh rate to its nominal level
    public static int getRefreshRateLevel(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float curRefreshRate = wm.getDefaultDisplay().getRefreshRate();
        SybeNixLog.verbose("getRefreshRate", "rate=" + curRefreshRate);
        int level;
        // Each range includes its lower bound and excludes its upper one, so 59.9 gives 60 and 120
        // gives 120. Below 20, or from 150 up, the rate is truncated, so 165.5 gives 165.
        if (curRefreshRate >= 20 && curRefreshRate < 59) {
            level = 30;
        } else if (curRefreshRate >= 59 && curRefreshRate < 65) {
            level = 60;
        } else if (curRefreshRate >= 65 && curRefreshRate < 90) {
            level = 72;
        } else if (curRefreshRate >= 90 && curRefreshRate < 120) {
            level = 90;
        } else if (curRefreshRate >= 120 && curRefreshRate < 140) {
            level = 120;
        } else if (curRefreshRate >= 140 && curRefreshRate < 150) {
            level = 144;
        } else {
            level = (int) curRefreshRate;
        }
        return level;
    }
}
