/*
 * Turns a view's spring overscroll effect on or off through SpringEffectHelper. When turning it
 * on, it also uses reflection to check whether the scroll view's private edge glow field is null.
 * If it is, the effect is turned off, OVER_SCROLL_ALWAYS is forced, and the effect is turned back
 * on. The reflected fields and their failure flags are static, so every caller in the process
 * shares them.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.lang.reflect.Field;

import scroll.effect.SpringEffectHelper;

/*
 * 弹性效果设置辅助类，用于设置弹性效果
 */
public abstract class OverScrollHelper {

    /**
     * Cached after the first successful lookup, so later checks skip getDeclaredField and
     * setAccessible.
     */
    private static Field edgeGlowLeftField;
    private static Field edgeGlowTopField;

    /**
     * Null means reflection has not failed yet. Once set to true, the matching check returns false
     * for the rest of the process and never retries reflection.
     */
    private static Boolean leftEdgeGlowFailed;
    private static Boolean topEdgeGlowFailed;

    // 检查HorizontalScrollView的mEdgeGlowLeft是否为null
    private static boolean isLeftEdgeGlowNull(HorizontalScrollView scrollView) {
        if (leftEdgeGlowFailed != null && leftEdgeGlowFailed) {
            return false;
        }
        try {
            if (edgeGlowLeftField == null) {
                edgeGlowLeftField = HorizontalScrollView.class.getDeclaredField("mEdgeGlowLeft");
                edgeGlowLeftField.setAccessible(true);
            }
            Object value = edgeGlowLeftField.get(scrollView);
            return value == null;
        } catch (Exception e) {
            leftEdgeGlowFailed = true;
            return false;
        }
    }

    // 检查视图的mEdgeGlowLeft或mEdgeGlowTop是否为null
    private static boolean hasEdgeGlow(View view) {
        // Despite its name, this returns true when the glow object is null. A view that is neither
        // a HorizontalScrollView nor a ScrollView gives false, so it never gets the reset.
        if (view instanceof HorizontalScrollView) {
            return isLeftEdgeGlowNull((HorizontalScrollView) view);
        } else if (view instanceof ScrollView) {
            return isTopEdgeGlowNull((ScrollView) view);
        }
        return false;
    }

    private static boolean isTopEdgeGlowNull(ScrollView scrollView) {
        if (topEdgeGlowFailed != null && topEdgeGlowFailed) {
            return false;
        }
        try {
            if (edgeGlowTopField == null) {
                edgeGlowTopField = ScrollView.class.getDeclaredField("mEdgeGlowTop");
                edgeGlowTopField.setAccessible(true);
            }
            Object value = edgeGlowTopField.get(scrollView);
            return value == null;
        } catch (Exception e) {
            topEdgeGlowFailed = true;
            return false;
        }
    }

    private static boolean resetOverScroll(View view) {
        // Runs off, then OVER_SCROLL_ALWAYS, then on again. The caller gets only the result of the
        // final enable call.
        SpringEffectHelper.setSpringEffectSafely(view.getContext(), view, false);
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        return SpringEffectHelper.setSpringEffectSafely(view.getContext(), view, true);
    }

    public static boolean setOverScrollEnabled(Context context, View view, boolean enable) {
        if (!enable) {
            // Disabling uses the view's own context rather than the passed one, and it skips the
            // glow check entirely.
            return SpringEffectHelper.setSpringEffectSafely(view.getContext(), view, false);
        }

        boolean enabled = SpringEffectHelper.setSpringEffectSafely(context, view, true);
        if (hasEdgeGlow(view)) {
            // 解决 mEdgeGlow 变量为 null 的问题
            return resetOverScroll(view);
        }
        return enabled;
    }
}
