/*
 * Converts between dp, px and sp. The dp-to-px and px-to-dp overloads differ only in name and in
 * whether a context supplies the display metrics. They all go through toPx or toDp, which round to
 * whole numbers, while the sp conversions keep the fraction.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp, px and sp conversions; without a context the system display metrics are used. */
public class VDensityUtils {

    private static DisplayMetrics system() {
        // Resources.getSystem carries no app configuration, so these metrics follow the device
        // display and ignore any context's overrides.
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int toPx(DisplayMetrics dm, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28. The cast truncates toward zero, so -10 dp gives -27.
        return (int) (dp * dm.density + 0.5f);
    }

    private static int toDp(DisplayMetrics dm, float px) {
        // Uses the same rounding the other way: 28 px at density 2.75 is 10.18 dp, returned as 10.
        return (int) (px / dm.density + 0.5f);
    }

    public static int dp2Px(float dp) {
        return toPx(system(), dp);
    }

    public static int dp2Px(int dp) {
        return toPx(system(), dp);
    }

    public static int dp2px(float dp) {
        return toPx(system(), dp);
    }

    public static int dp2px(int dp) {
        return toPx(system(), dp);
    }

    public static int dpToPx(float dp) {
        return toPx(system(), dp);
    }

    public static int dpToPx(int dp) {
        return toPx(system(), dp);
    }

    public static int dp2Px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dp2Px(Context context, int dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dp2px(Context context, int dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int px2Dp(int px) {
        return toDp(system(), px);
    }

    public static int px2dp(int px) {
        return toDp(system(), px);
    }

    public static int px2dp(Context context, int px) {
        return toDp(context.getResources().getDisplayMetrics(), px);
    }

    public static int px2DpByContext(Context context, int px) {
        return toDp(context.getResources().getDisplayMetrics(), px);
    }

    public static float px2Sp(Context context, float px) {
        // Divides by scaledDensity, which includes the user's font scale, and keeps the fraction.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float px2sp(Context context, float px) {
        return px2Sp(context, px);
    }

    public static float pxToSp(Context context, int px) {
        return px2Sp(context, px);
    }

    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
