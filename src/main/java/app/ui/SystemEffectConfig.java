/*
 * Effect switches that can be overridden by debug properties. When the inherited enabled flag is
 * true, each getter reads its persist.debug.systemeffect property. Otherwise it returns the same
 * value the property read falls back to: border version 1, effect params off, border and vibrancy
 * on.
 */
package app.ui;

import android.os.SystemProperties;

import app.common.FeatureFlags;

public abstract class SystemEffectConfig extends FeatureFlags {

    /**
     * 获取边框效果版本号
     */
    public static int getBorderVersion() {
        // With enabled false, setting the property changes nothing.
        if (enabled) {
            return SystemProperties.getInt("persist.debug.systemeffect.borderVersion", 1);
        }
        return 1;
    }

    public static boolean isEffectParamsEnabled() {
        // 当FeatureFlags.enabled为true时，从系统属性获取该配置
        if (enabled) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false);
        }
        // 默认值为false
        return false;
    }

    public static boolean isBorderEnabled() {
        // 当FeatureFlags.enabled为true时，从系统属性获取该配置
        if (enabled) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.border", true);
        }
        return true;
    }

    public static boolean isVibrancyEnabled() {
        // 当FeatureFlags.enabled为true时，从系统属性获取该配置
        if (enabled) {
            return SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true);
        }
        return true;
    }
}
