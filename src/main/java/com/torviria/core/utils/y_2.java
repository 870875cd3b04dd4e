package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Short-named resource getters: e = colour, f = colour list, g = a float value (a dimension in dp), h / i = dimension in px,
 * t = dimension in px, j = a value (a colour for day or night), l = drawable, v = string, z = valid id, F = colour
 * with an alpha; b / c turn dp into px.
 */
public class y_2 {

    public static int e(Context context, int id) {
        return ColorUtils.value(context, id);
    }

    public static ColorStateList f(Context context, int id) {
        return context.getResources().getColorStateList(id, context.getTheme());
    }

    /** A dimension in dp (sp, with the font scale; its callers turn it into px), a float, or else the plain value of the resource. */
    public static float g(Context context, int id) {
        Resources res = context.getResources();
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return value.getDimension(res.getDisplayMetrics()) / res.getDisplayMetrics().density;
        }
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        return value.data;
    }

    public static int h(Context context, int id) {
        return ColorUtils.value(context, id);
    }

    public static int i(Context context, int id) {
        return ColorUtils.value(context, id);
    }

    /** The resource's value (see ColorUtils); a colour is taken in the night or the day configuration as asked. */
    public static int j(Context context, int id, boolean nightMode) {
        if (!"color".equals(context.getResources().getResourceTypeName(id))) {
            return ColorUtils.value(context, id);
        }
        android.content.res.Configuration config = new android.content.res.Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                | (nightMode ? android.content.res.Configuration.UI_MODE_NIGHT_YES : android.content.res.Configuration.UI_MODE_NIGHT_NO);
        return context.createConfigurationContext(config).getResources().getColor(id, null);
    }

    public static Drawable l(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }

    public static String v(Context context, int id) {
        return context.getString(id);
    }

    public static boolean z(int id) {
        return ColorUtils.isValidResId(id);
    }

    public static int b(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int c(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension in px (see ColorUtils). */
    public static int t(Context context, int id) {
        return ColorUtils.value(context, id);
    }

    /** The colour at alpha/255 of full opacity (alpha 0..255). */
    public static int F(int color, int alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }

    public static String q(View view) {
        return ColorUtils.getViewIdName(view);
    }

    public static boolean A(Context context) {
        return FontScaleUtils.isLargeFont(context);
    }

    public static boolean B(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }
}
