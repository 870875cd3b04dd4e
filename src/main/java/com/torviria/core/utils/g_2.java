package com.torviria.core.utils;

import android.animation.TimeInterpolator;

/** Short-named interpolation (see MathUtils): d = interpolate, b = lerp. */
public class g_2 {

    public static float d(float start, float end, float value, TimeInterpolator interpolator) {
        return MathUtils.interpolate(start, end, value, interpolator);
    }

    public static float b(float start, float end, float lower, float upper, float fraction, boolean reverse) {
        return MathUtils.lerp(start, end, lower, upper, fraction, reverse);
    }
}
