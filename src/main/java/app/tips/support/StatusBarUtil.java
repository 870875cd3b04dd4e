/*
 * Provides static helpers for an activity's status bar: its pixel height, its background colour,
 * the light or dark icon flag, and edge-to-edge layout under a transparent bar.
 */
package app.tips.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class StatusBarUtil {

    public static int getStatusBarHeightPx(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimen, and the method then returns
        // 0 px.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window draws the status bar colour only while this flag is set, so the flag is added
        // before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status bar icons when light is true, light icons otherwise.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only the light-status-bar bit is cleared, and the other system UI flags the decor
            // already had are kept.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lays the content out under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A transparent bar lets the content laid out under it show through, and setStatusBarColor
        // also adds the system-bar-background flag.
        setStatusBarColor(activity, Color.TRANSPARENT);
    }
}
