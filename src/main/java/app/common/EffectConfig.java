package app.common;

import app.ui.AmbientLightUtils;

/**
 * Whether the light effects are drawn: only where the system supports its ambient-light effects.
 */
public class EffectConfig {

    private static final EffectConfig INSTANCE = new EffectConfig();

    public static EffectConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // Asked on every call rather than cached.
        return AmbientLightUtils.isVibrancySupported();
    }
}
