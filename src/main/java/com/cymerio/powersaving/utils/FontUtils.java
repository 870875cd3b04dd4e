/*
 * Maps the system font scale to a 1-based font level and shrinks text views whose level is above a
 * given maximum. The level table comes from a system property, read once through a cached
 * reflective SystemProperties.get call and parsed as semicolon-separated floats. A built-in
 * seven-entry table is used when reading or parsing fails. limitFontSize wraps a single view for
 * limitFontSizes, which turns each view's current size into a pixel size at the allowed level.
 * setFontWeight separately converts a level into a typeface weight.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class FontUtils {

    /**
     * Cached level table; once it is set, later changes to the system property are not seen.
     */
    private static float[] fontScaleLevels;

    public static int getSystemFontLevel(Context context) {
        // Stays 3 when the scale is above every table entry.
        int result = 3;
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] fontScaleLevels = getFontScaleLevels();
        for (int k = 0; k < fontScaleLevels.length; k++) {
            // The level is the first entry not below the scale, with 0.001 of tolerance for float
            // rounding. With the default table, a scale of 1.12 matches index 3 and gives level 4,
            // and 1.0 gives level 3.
            if (fontScale < fontScaleLevels[k] + 0.001f) {
                result = k + 1;
                break;
            }
        }
        return result;
    }

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String sysLevel = getSystemProperty("persist.vivo.font_size_level");
            PowerSavingLog.debug("FontSizeUtils", "getSysLevel: " + sysLevel);
            if (sysLevel != null) {
                String[] parts = sysLevel.split(";");
                // If any part fails to parse, the catch falls through and the built-in table
                // replaces this partly filled array.
                fontScaleLevels = new float[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(parts[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            PowerSavingLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        fontScaleLevels = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    private static Method sysPropertiesGetMethod;

    public static String getSystemProperty(String key) {
        String result = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            // The Method is looked up once and reused, but the class itself is resolved again on
            // every call.
            if (sysPropertiesGetMethod == null) {
                sysPropertiesGetMethod = SystemProperties.getDeclaredMethod("get", typeArgs);
                sysPropertiesGetMethod.setAccessible(true);
            }
            // The receiver is null because get is static; the result stays null on any reflective
            // failure.
            result = (String) sysPropertiesGetMethod.invoke((Object) null, new Object[]{key});
        } catch (Exception e) {
            PowerSavingLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return result;
    }

    public static boolean limitFontSize(Context context, TextView textView, int maxFontLevel) {
        if (textView == null || context == null) {
            return false;
        }
        List<TextView> textViews = new ArrayList<>();
        textViews.add(textView);
        return limitFontSizes(context, textViews, maxFontLevel);
    }

    public static boolean limitFontSizes(Context context, List<TextView> textViews, int maxFontLevel) {
        try {
            int currFontLevel = getSystemFontLevel(context);
            float systemFontScale = context.getResources().getConfiguration().fontScale;
            float[] fontScaleLevels = getFontScaleLevels();

            // Returns false and changes nothing when the current level is within the limit or a
            // level lies outside the table's range.
            if (maxFontLevel <= 0 || currFontLevel <= maxFontLevel
                    || currFontLevel <= 0 || currFontLevel > fontScaleLevels.length
                    || textViews == null) {
                return false;
            }
            for (TextView textView : textViews) {
                //todo: 如果部分view 是 sp单位，那么partScale不能正确计算
                float partScale = (textView.getTextSize() / systemFontScale);
                // Example with the default table, limit 4 and a current scale of 1.54: a 46.2px
                // text gives partScale 30, so the new size is 1.12 × 30 = 33.6px.
                float finalSize = fontScaleLevels[maxFontLevel - 1] * partScale;
                PowerSavingLog.debug("FontSizeUtils",
                        "need limt font size, current sys level=" + currFontLevel
                                + ", limit level=" + maxFontLevel
                                + ", current size=" + textView.getTextSize() + ", limit size=" + finalSize);
                // Pixel units stop the system font scale from being applied again on top of the
                // computed size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize);
            }
            return true;
        } catch (Exception e) {
            PowerSavingLog.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * Sets the text's font weight by level, 1 to 9 for weights 100 to 900.
     */
    public static void setFontWeight(Context context, TextView textView, int level) {
        if (textView == null) {
            return;
        }
        // Level 7 becomes weight 700. Italic is off, and the base family comes from the view's
        // current typeface.
        textView.setTypeface(android.graphics.Typeface.create(textView.getTypeface(), level * 100, false));
    }
}
