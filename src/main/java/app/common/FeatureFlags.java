package app.common;

import android.os.SystemProperties;

/**
 * Switches of the light-effect library. enabled is the master switch (on unless the debug
 * property turns it off); while it is on, the debug properties below are read once at start.
 * Subclasses such as SystemEffectConfig read their own properties under the same condition.
 */
public class FeatureFlags {
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    /**
     * Public and not final, so it can be changed at run time, but the flags below were already
     * computed from it when the class loaded.
     */
    public static boolean enabled = SystemProperties.getBoolean("persist.debug.systemeffect.enabled", true);
    /**
     * With the master switch off, this flag and the path, rect and round-rect flags come out true
     * without their property being read. debugText comes out false instead.
     */
    public static boolean blurEnabled = !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.blur", true);
    private static final boolean debugText = enabled && SystemProperties.getBoolean("persist.debug.systemeffect.text", false);
    private static final boolean pathEnabled = !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.path", true);
    private static final boolean rectEnabled = !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.rect", true);
    private static final boolean roundRectEnabled = !enabled || SystemProperties.getBoolean("persist.debug.systemeffect.roundrect", true);

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isBlurEnabled() {
        return blurEnabled;
    }

    /**
     * When on, each effect draws its debug text (name and geometry) over itself.
     */
    public static boolean isDebugTextEnabled() {
        return debugText;
    }

    public static boolean isPathEnabled() {
        return pathEnabled;
    }

    public static boolean isRectEnabled() {
        return rectEnabled;
    }

    public static boolean isRoundRectEnabled() {
        return roundRectEnabled;
    }
}
