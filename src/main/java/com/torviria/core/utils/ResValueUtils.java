package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Resource values beside ColorUtils: a float value (a dimension in dp), and a value taken in the day or
 * the night configuration.
 */
public class ResValueUtils {

    /** A dimension in dp (sp, with the font scale; its callers turn it into px), a float, or else the plain value of the resource. */
    public static float getFloatValue(Context context, int id) {
        Resources res = context.getResources();
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // Dividing by density undoes the px conversion: 16dp at density 3 gives 48px, which
            // goes back to 16. 16sp at font scale 1.15 gives 18.4.
            return value.getDimension(res.getDisplayMetrics()) / res.getDisplayMetrics().density;
        }
        if (value.type == TypedValue.TYPE_FLOAT) {
            return value.getFloat();
        }
        // Any other type returns its raw data word as a float.
        return value.data;
    }

    /** The resource's value (see ColorUtils); a colour is taken in the night or the day configuration as asked. */
    public static int getDayNightValue(Context context, int id, boolean nightMode) {
        if (!"color".equals(context.getResources().getResourceTypeName(id))) {
            return ColorUtils.value(context, id);
        }
        // This is a copy, so the context's own configuration is untouched, and only the night bits
        // of uiMode are replaced.
        android.content.res.Configuration config = new android.content.res.Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                | (nightMode ? android.content.res.Configuration.UI_MODE_NIGHT_YES : android.content.res.Configuration.UI_MODE_NIGHT_NO);
        return context.createConfigurationContext(config).getResources().getColor(id, null);
    }
}
