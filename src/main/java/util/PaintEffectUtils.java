package util;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * Brightness (HDR) and blur settings of the effects' paints and shaders. The HDR boost uses the
 * setHdrInfo(boolean, float) method that paints, shaders and render nodes have on devices with an
 * HDR display pipeline; it is applied only once init found an HDR display, and skipped where the
 * method is missing.
 */
public abstract class PaintEffectUtils {
    /**
     * Stays false until init runs, so setHdrInfo does nothing before then.
     */
    private static boolean hdrEnabled = false;

    /**
     * Reads whether the default display is HDR.
     */
    public static void init(Context context) {
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // A missing default display counts as not HDR.
        hdrEnabled = display != null && display.isHdr();
    }

    public static boolean isHdrEnabled() {
        return hdrEnabled;
    }

    /**
     * Calls target.setHdrInfo(enable, ratio) where the device has it.
     */
    public static void setHdrInfo(Object target, boolean enable, float ratio) {
        if (!hdrEnabled || target == null) {
            return;
        }
        // Looked up on every call, since targets can be paints, shaders or render nodes of
        // different classes.
        Method method = ReflectUtil2.findMethod(target, "setHdrInfo", new Class[]{boolean.class, float.class});
        if (method != null) {
            try {
                // enable and ratio are boxed for invoke, which unboxes them for the primitive
                // parameters; a throw is logged, not rethrown.
                method.invoke(target, enable, ratio);
            } catch (Exception e) {
                Logger.e("PaintEffectUtils", "setHdrInfo failed", e);
            }
        }
    }

    /**
     * A normal blur of the given radius on the paint's edges, or none when disabled.
     */
    public static void setBlur(Paint paint, boolean enable, float radius) {
        // A radius of 0 or less removes any mask filter, the same as enable false.
        paint.setMaskFilter(enable && radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }
}
