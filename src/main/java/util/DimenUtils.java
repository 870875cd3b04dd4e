package util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Sizes for the effects: dp to pixels, the display rotation and the window size.
 */
public abstract class DimenUtils {

    public static float dpToPx(Context context, float dp) {
        // Scales by display density: 8 dp at density 2.75 gives 22 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Surface.ROTATION_0 to ROTATION_270 of the default display.
     */
    public static int getRotation(Context context) {
        // The default display's rotation, which may differ from that of the window's own display.
        return context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY).getRotation();
    }

    /**
     * The current window bounds in pixels.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        // Window bounds, smaller than the display in split screen; getCurrentWindowMetrics needs
        // API 30.
        Rect bounds = wm.getCurrentWindowMetrics().getBounds();
        return new Point(bounds.width(), bounds.height());
    }
}
