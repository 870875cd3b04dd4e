/*
 * Static helpers for the angle classes: angle wrapping and clamping, a context liveness check used
 * when unregistering the settings observer, a power-save setting read, and the debug flag that
 * gates verbose logging.
 */
package sensor.angle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import util.Logger;

public abstract class SensorAngleUtils {
    /**
     * A plain static flag read before verbose logging in the animator, calculator and manager.
     */
    public static boolean debug = false;

    public static float wrapAngle360(float a) {
        // Java's % keeps the dividend's sign, hence the fix-up: -30 stays -30 and becomes 330; 725
        // gives 5.
        float w = a % 360f;
        return w < 0 ? w + 360f : w;
    }

    public static float wrapSignedAngle(float a) {
        // The result lies in [-180, 180]: 270 becomes -90, -190 becomes 170, and exactly ±180
        // stays as is.
        float w = a % 360f;
        return w > 180f ? w - 360f : (w < -180f ? w + 360f : w);
    }

    public static float clampAngle(float angle) {
        // Folds angles past ±90 back toward 0 and caps the result at ±60. Examples: 150 gives 30,
        // 120 gives 60, 75 gives 60, -150 gives -30, and -100 gives -80, capped to -60.
        float signed = wrapSignedAngle(angle);
        if (signed < -90) {
            // [-180, -90) 镜像到 (-90, 0]，并限制在 -60 以内
            float mapped = Math.max(-180 - signed, -60);
            return mapped;
        } else if (signed < 0) {
            // [-90, 0) -> [-60, 0)
            return Math.max(signed, -60);
        } else if (signed < 90) {
            // [0, 90) -> [0, 60]
            return Math.min(signed, 60);
        } else {
            // [90, 180] 镜像到 [0, 90]，并限制在 60 以内
            return Math.min(180 - signed, 60);
        }
    }

    // 判断 Context 是否仍然可用
    static boolean isContextAlive(Context context) {
        if (context == null) return false;
        // Equality with the application context marks the Application itself as alive; an Activity
        // counts as alive until it is finishing or destroyed.
        if (context.getApplicationContext() == context) {
            return true; // Application Context
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true; // 其他类型 Context（如 Service）
    }

    // 节能模式
    static boolean isPowerSaveMode(ContentResolver resolver) {
        // Defaults to 1 when the setting is missing or reading throws, so only a stored value of 2
        // reports power-save mode.
        int value = 1;
        try {
            value = Settings.System.getInt(resolver, "power_save_type", 1);
        } catch (Exception e) {
            Logger.warn("SensorAngleUtils", "isPowerSaveMode(): " + e);
        }
        return value == 2;
    }
}
