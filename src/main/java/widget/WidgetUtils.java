package widget;

import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.VPadUtils;

/**
 * Checks the dialog widgets make before following the system's theme and night mode.
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    /** The text takes the global theme's color when such a theme is applied. */
    public static boolean isThemeTextColorEnabled(Context context) {
        // Defers to the device's global theme state.
        return VPadUtils.isGlobalTheme(context);
    }

    /** The platform switches night mode through the uiMode configuration (Android 10 and later). */
    public static boolean isUiModeAdaptive() {
        // Q is API 29; below it this returns false whatever the theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
