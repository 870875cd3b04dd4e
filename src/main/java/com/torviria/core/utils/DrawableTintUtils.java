/*
 * tintPaths is the core of the colour methods, and most of the other tint methods pass their
 * arguments straight to it. It mutates the drawable, reaches its underlying VectorDrawable by
 * reflection, and sets each named path's fill colour through the hidden getTargetByName and
 * setFillColor methods. A map value is either an Integer colour or a Pair, whose second element is
 * used. applyAlpha returns an alpha-adjusted drawable, and loadDrawable resolves a drawable id or
 * attribute under a theme style.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.util.Map;

/**
 * Colours of the named paths of vector drawables (a map from path name to colour, or to a colour pair
 * whose second colour is the end state), drawable alpha, and drawables of a theme style.
 */
public class DrawableTintUtils {

    private static final String TAG = "DrawableTintUtils";

    /** The vector drawable under the drawable (an animated vector's own vector). */
    private static Object vectorOf(Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            return drawable;
        }
        if (drawable instanceof AnimatedVectorDrawable) {
            // An animated vector keeps its vector inside its state, read through
            // ViewUtils.getField. A missing state gives null rather than a second lookup.
            Object state = ViewUtils.getField(drawable, "mAnimatedVectorState");
            return state == null ? null : ViewUtils.getField(state, "mVectorDrawable");
        }
        return null;
    }

    /** Sets the fill colour of each named path; names the drawable lacks are skipped. */
    public static Drawable tintPaths(Drawable drawable, Map<String, ?> colors) {
        if (drawable == null || colors == null) {
            return drawable;
        }
        // Mutating first keeps the colour changes off other drawables that share this resource's
        // constant state.
        Drawable target = drawable.mutate();
        Object vector = vectorOf(target);
        if (vector == null) {
            VLogUtils.d(TAG, "not a vector drawable: " + target);
            return target;
        }
        for (Map.Entry<String, ?> e : colors.entrySet()) {
            Object value = e.getValue();
            // For a Pair, only the second (end-state) colour is applied. A value that is neither
            // an Integer nor a Pair holding one throws ClassCastException, and a null colour is
            // skipped.
            Integer color = value instanceof Pair ? (Integer) ((Pair<?, ?>) value).second : (Integer) value;
            if (color == null) {
                continue;
            }
            Object path = ReflectionUtils.invokeMethod(vector, "getTargetByName", new Class[]{String.class}, new Object[]{e.getKey()});
            if (path != null) {
                // The colour is boxed in the argument array and matched to the int parameter type.
                ReflectionUtils.invokeMethod(path, "setFillColor", new Class[]{int.class}, new Object[]{color});
            }
        }
        // Path colours change internal state only, so the drawable must be invalidated to redraw.
        target.invalidateSelf();
        return target;
    }

    public static Drawable tintDrawable(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable applyColorMap(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintWithColorMap(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintVector(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintAnimatedVector(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintColors(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintAnimatedColors(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintAnimDrawable(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintAnimDrawableTransition(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable tintAnimatedColorPairs(Drawable drawable, Map<String, ?> colors) {
        return tintPaths(drawable, colors);
    }

    public static Drawable setPathColors(Drawable drawable, Map<String, ?> colors, int unused) {
        return tintPaths(drawable, colors);
    }

    /** A copy of the drawable at the alpha (0..255). */
    public static Drawable applyAlpha(Drawable drawable, int alpha) {
        if (drawable == null) {
            return null;
        }
        // With constant state, a new drawable is made and mutated, leaving the original untouched.
        // Without it, the drawable itself is mutated and returned with the new alpha.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable.mutate();
        copy.setAlpha(alpha);
        return copy;
    }

    public static Drawable withAlpha(Drawable drawable, int alpha) {
        return applyAlpha(drawable, alpha);
    }

    /** The drawable (or, for an attribute, the drawable it names) under the theme style. */
    public static Drawable loadDrawable(Context context, int styleId, int id) {
        // The wrapper layers the style over the context's theme, so attributes and themed
        // drawables resolve under it.
        Context themed = new ContextThemeWrapper(context, styleId);
        if ("attr".equals(themed.getResources().getResourceTypeName(id))) {
            // An attr id is read through a one-element styled-attribute lookup.
            TypedArray a = themed.obtainStyledAttributes(new int[]{id});
            Drawable d = a.getDrawable(0);
            // The TypedArray is recycled after reading its drawable and before returning.
            a.recycle();
            return d;
        }
        return themed.getDrawable(id);
    }

    public static Drawable loadAnimDrawable(Context context, int styleId, int id) {
        return loadDrawable(context, styleId, id);
    }

    public static Drawable loadAnimatedDrawable(Context context, int styleId, int id) {
        return loadDrawable(context, styleId, id);
    }
}
