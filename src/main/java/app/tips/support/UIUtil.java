/*
 * Small view helpers: a visibility setter that ignores null views, a reflective call that sets a
 * per-view night mode, and a check of whether the current configuration is in night mode.
 */
package app.tips.support;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.vivo.tipshelper.util.common.SLog;

import java.lang.reflect.Method;

public abstract class UIUtil {
    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setNightMode(View view, boolean isNight) {
        if (view == null) {
            return;
        }
        try {
            // The method is found by reflection at run time. Where View has no such method the
            // lookup throws, the error is logged and the view is left unchanged; the value passed
            // is 1 for night and 0 for day.
            Method method = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, isNight ? 1 : 0);
        } catch (Exception e) {
            SLog.e("UIUtil", "e = " + e. getMessage());
        }
    }

    public static boolean isNightMode(Context context) {
        try {
            // Keeps only the night bits of uiMode; for example, 0x21 & 0x30 gives 0x20, which is
            // UI_MODE_NIGHT_YES. Any failure, such as a null context, reads as day.
            int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            SLog.e("UIUtil", "getNightMode: ex", e);
        }
        return false;
    }
}
