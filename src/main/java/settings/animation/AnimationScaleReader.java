package settings.animation;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads the global animator duration scale setting.
 */
public class AnimationScaleReader {
    /**
     * Returns the current {@link Settings.Global#ANIMATOR_DURATION_SCALE} value.
     */
    public float getAnimatorDurationScale(ContentResolver cr) {
        // Falls back to 1.0f, the normal animation speed, when the setting is absent or cannot be
        // parsed as a float.
        return Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
    }
}
