/*
 * Most int getters here, whether named for colours or for dimensions, funnel into value(), which
 * checks the id and then reads it by its resource type. Getters for integers, booleans, offsets,
 * dimensions, drawables and strings call Resources directly and do not check the id first. The
 * pixel and dp converters round by adding 0.5 before truncating. The versions without a context
 * use the system density, and the others use the context's density. The view-name helpers build
 * short labels for log lines.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resource and colour helpers. A value read by id is read by the type of the resource: callers read
 * dimensions through getColor and colours through getDimensionPixelSize, so a "dimen" gives its pixel
 * size, an "integer" its value, a "bool" 1 or 0, and anything else its colour; the "no resource"
 * ids 0 and -1 give 0.
 */
public class ColorUtils {

    /**
     * Shared core of the int getters: returns 0 for a "no resource" id, otherwise the value read
     * by the resource's type name.
     */
    static int value(Context context, int id) {
        // Catching 0 and -1 here means the type-name lookup below is never asked about them.
        if (!isValidResId(id)) {
            return 0;
        }
        Resources res = context.getResources();
        String type = res.getResourceTypeName(id);
        switch (type) {
            case "dimen":
                // a holder's colour kept under a dimen id (value type colour)
                TypedValue tv = new TypedValue();
                // Passing true resolves references, so a dimen that points at another resource
                // yields the final value.
                res.getValue(id, tv, true);
                // The colour value types (#argb, #rgb, #aarrggbb, #rrggbb) all fall in this range,
                // and for them tv.data already holds the packed ARGB int.
                if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    return tv.data;
                }
                // Otherwise the dimension is converted to pixels and rounded, with a nonzero size
                // giving at least 1 pixel.
                return res.getDimensionPixelSize(id);
            case "integer":
                return res.getInteger(id);
            case "bool":
                // A bool is encoded as 1 or 0 so that every type fits the single int result.
                return res.getBoolean(id) ? 1 : 0;
            default:
                // A colour is resolved against the context's theme, and a colour state list yields
                // its default colour.
                return res.getColor(id, context.getTheme());
        }
    }

    public static int getColor(Context context, int id) {
        return value(context, id);
    }

    public static int getColorValue(Context context, int id) {
        return value(context, id);
    }

    public static int getThemeColor(Context context, int id) {
        return value(context, id);
    }

    public static int getResourceValue(Context context, int id) {
        return value(context, id);
    }

    public static ColorStateList getTextColor(Context context, int id) {
        // Unlike value(), there is no id check here, so an id of 0 reaches Resources as it is.
        return context.getResources().getColorStateList(id, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getResources().getColorStateList(id, context.getTheme());
    }

    public static ColorDrawable getColorDrawable(Context context, int id) {
        return new ColorDrawable(value(context, id));
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return value(context, id);
    }

    public static int getDimen(Context context, int id) {
        return value(context, id);
    }

    public static int getDimensionPx(Context context, int id) {
        return value(context, id);
    }

    public static int getDimenPixelSize(Context context, int id) {
        return value(context, id);
    }

    public static int getDimenPx(Context context, int id) {
        return value(context, id);
    }

    public static int getInteger(Context context, int id) {
        // These four read straight from Resources without the type dispatch or id check of
        // value(). getDimensionPixelOffset truncates, while getDimensionPixelSize rounds.
        return context.getResources().getInteger(id);
    }

    public static boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    public static int getDimensionPixelOffset(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    /** The dimension in dp. */
    public static float getDimensionInDp(Context context, int id) {
        Resources res = context.getResources();
        // Example: a 24dp dimen on a density-3 screen is 72px, and 72 / 3 gives back 24.
        return res.getDimension(id) / res.getDisplayMetrics().density;
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }

    /** Without allowStateList a state list gives the drawable of its current state. */
    public static Drawable getDrawable(Context context, int id, boolean allowStateList) {
        Drawable drawable = getDrawable(context, id);
        if (!allowStateList && drawable instanceof StateListDrawable) {
            // getCurrent picks the child drawable matching the state list's current state set.
            return drawable.getCurrent();
        }
        return drawable;
    }

    public static Drawable getDrawableCompat(Context context, int id) {
        return getDrawable(context, id);
    }

    /** With mutate the drawable gets its own state, so tinting it leaves other users alone. */
    public static Drawable getDrawableCompat(Context context, int id, boolean mutate) {
        Drawable drawable = getDrawable(context, id);
        // Drawables from one resource share constant state, so mutating first keeps later tinting
        // local. The null check keeps a null drawable out of mutate().
        return mutate && drawable != null ? drawable.mutate() : drawable;
    }

    /** The string, or null for the id 0 that callers pass when there is none. */
    public static String getString(Context context, int id) {
        return isValidResId(id) ? context.getString(id) : null;
    }

    public static String getFormatString(Context context, int id, CharSequence arg) {
        // The arg fills the string's format specifier, such as %1$s.
        return context.getString(id, arg);
    }

    public static int getIdentifier(Context context, String name, String type) {
        // Searches only the app's own package and returns 0 when the name is not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceIdentifier(Context context, String name, String type) {
        return getIdentifier(context, name, type);
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static String getResourceName(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            // An id the resources cannot name is shown in hex instead, for example "0x7f010002".
            return "0x" + Integer.toHexString(id);
        }
    }

    public static TypedValue getTypedValue(Context context, int id) {
        TypedValue value = new TypedValue();
        // References are resolved, so the TypedValue holds the final value.
        context.getResources().getValue(id, value, true);
        return value;
    }

    /** The unit of a dimension value (TypedValue.COMPLEX_UNIT_*). */
    public static int getTypedValueResId(TypedValue value) {
        return value.getComplexUnit();
    }

    /** The number of a dimension value, in its own unit. */
    public static int getTypedValueData(TypedValue value) {
        // complexToFloat unpacks the value and the cast truncates it, so 1.5dp gives 1.
        return (int) TypedValue.complexToFloat(value.data);
    }

    public static boolean isValidResId(int id) {
        return id != 0 && id != -1;
    }

    public static boolean isResIdValid(int id) {
        return isValidResId(id);
    }

    /** A resource of the framework (package 0x01) rather than of the app. */
    public static boolean isDefaultResource(int id) {
        // The top byte of an id is its package, so an id such as 0x01080000 gives 1, while app
        // resources usually carry 0x7f.
        return (id >>> 24) == 0x01;
    }

    public static boolean isValidColor(int color) {
        // Only the exact int 0 counts as no colour, so a transparent white such as 0x00ffffff is
        // still valid.
        return color != 0;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isUseFontMetrics(Context context) {
        // The context is not read; the answer depends only on the ROM version.
        return FontScaleUtils.getRomVersion() >= 15f;
    }

    public static int withAlpha(int color, int alpha) {
        // Example: colour 0x80ff0000 with alpha 0x40 gives 0x40ff0000. The alpha is masked to 8
        // bits, so 256 becomes 0.
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    public static int applyAlpha(int color, int alpha) {
        return withAlpha(color, alpha);
    }

    public static int getColorWithAlpha(int color, int alpha) {
        return withAlpha(color, alpha);
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2Px(int dp) {
        // Adding 0.5 before the cast rounds halves up for non-negative input. For example, 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2Px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2Px(dp);
    }

    public static int dp2Px(Context context, float dp) {
        // Same rounding as dp2Px(int), but uses the given context's density and accepts fractional
        // dp.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2Px(Context context, int dp) {
        return dp2Px(context, (float) dp);
    }

    public static int px2dp(int px) {
        // Example: 100px at density 3 is 33.33, plus 0.5 is 33.83, which truncates to 33.
        return (int) (px / density() + 0.5f);
    }

    public static int toDp(int px) {
        return px2dp(px);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The entry name of the view's id, or "no-id". */
    public static String getViewIdName(View view) {
        // NO_ID is -1, the id of a view that was never given one.
        if (view == null || view.getId() == View.NO_ID) {
            return "no-id";
        }
        try {
            // Only the entry part of the name is returned, without the package or type, for
            // example "title".
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    public static String getIdName(View view) {
        return getViewIdName(view);
    }

    public static String describeView(View view) {
        // Builds a label such as "TextView-title@12345678", where the hash tells apart views
        // sharing an id.
        return view == null ? "null" : view.getClass().getSimpleName() + "-" + getViewIdName(view) + "@" + view.hashCode();
    }

    public static String toDebugString(ViewGroup group) {
        return describeView(group);
    }
}
