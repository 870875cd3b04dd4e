package com.torviria.core.utils;

import android.animation.TimeInterpolator;

/** Interpolation helpers. */
public class MathUtils {

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static int maxOfThree(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }

    /**
     * The fraction of the way from start to end that value has gone (clamped to 0..1), passed through
     * the interpolator.
     */
    public static float interpolate(float start, float end, float value, TimeInterpolator interpolator) {
        // Equal ends count as already reached (1), which also avoids dividing by zero. Example:
        // start 10, end 20, value 15 gives 0.5.
        float fraction = end == start ? 1f : (value - start) / (end - start);
        fraction = Math.max(0f, Math.min(1f, fraction));
        return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
    }

    /**
     * The value between start and end at fraction; with reverse the fraction runs from the far end.
     * A fraction between lower and upper (a range of e.g. 0..-1 means unbounded) is clamped to it.
     */
    public static float lerp(float start, float end, float lower, float upper, float fraction, boolean reverse) {
        if (upper >= lower) {
            // An upper bound below the lower one turns clamping off.
            fraction = Math.max(lower, Math.min(upper, fraction));
        }
        // Reversing comes after clamping. Example: fraction 0.25 reversed from start 0 to end 100
        // gives 75.
        float f = reverse ? 1f - fraction : fraction;
        return start + (end - start) * f;
    }
}
