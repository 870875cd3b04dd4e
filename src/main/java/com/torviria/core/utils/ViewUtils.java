/*
 * Forwards night-mode, ROM and device checks to ReflectionUtils, FontScaleUtils and FoldUtils,
 * sets font weights on text views, controls marquee scrolling, and reads or writes fields by
 * reflection. Each weight setter ends in setFontWeight, which clamps the weight and builds the
 * typeface from the view's current one. The field helpers look in the object's class first and
 * then in each superclass in turn. invoke logs any failure and returns null.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Night mode of widgets and canvases (see ReflectionUtils) and the VOS check; font weights of text
 * views: a weight is 1..1000 (400 regular, 500 medium, 600 semi-bold), a variation weight counts in
 * tens (60 is 600); reflection on text internals and device facts.
 */
public class ViewUtils {

    public static void setNightMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void applyStyle(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setViewFlag(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setLayerType(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static boolean isVOS() {
        return FontScaleUtils.isVos();
    }

    public static Typeface getFontWeightTypeface(int weight) {
        // Example: a weight of 1200 becomes 1000 and 0 becomes 1; the typeface is never italic.
        return Typeface.create(Typeface.DEFAULT, clamp(weight), false);
    }

    /**
     * Keeps a weight inside 1..1000, the range Typeface.create accepts for a weight.
     */
    private static int clamp(int weight) {
        return Math.max(1, Math.min(1000, weight));
    }

    public static void setFontWeight(TextView view, int weight) {
        // Starting from the view's current typeface keeps its family and changes only the weight;
        // a null typeface makes Typeface.create use the default family.
        view.setTypeface(Typeface.create(view.getTypeface(), clamp(weight), false));
    }

    public static int convertWeight(int variationWeight) {
        // Values under 100 count in tens, so 60 becomes 600, while 100 or more pass through, so
        // 700 stays 700. An input of 0 gives 0, which clamp later raises to 1.
        return variationWeight < 100 ? variationWeight * 10 : variationWeight;
    }

    public static void setVariationWeight(TextView view, int variationWeight) {
        setFontWeight(view, convertWeight(variationWeight));
    }

    public static void setDefaultFontWeight(TextView view) {
        setFontWeight(view, 400);
    }

    public static void setRegularFontWeight(TextView view) {
        setFontWeight(view, 400);
    }

    public static void setTextWeight(TextView view) {
        setFontWeight(view, 400);
    }

    public static void initFont(TextView view) {
        setFontWeight(view, 400);
    }

    public static void setMediumFontWeight(TextView view) {
        setFontWeight(view, 500);
    }

    public static void setTitleWeight(TextView view) {
        setFontWeight(view, 600);
    }

    public static void applyTextStyle(TextView view) {
        setFontWeight(view, 500);
    }

    /** Bold text of the system adds its adjustment to the view's weight. */
    public static void adjustFontWeight(TextView view) {
        int adjustment = view.getResources().getConfiguration().fontWeightAdjustment;
        // Zero, negative and undefined adjustments are skipped, so only a positive adjustment from
        // the system makes text heavier.
        if (adjustment > 0 && adjustment != android.content.res.Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) {
            Typeface typeface = view.getTypeface();
            // A view with no typeface counts as 400. Example: 400 plus an adjustment of 300 gives
            // 700, while 900 plus 300 gives 1200, which is clamped to 1000.
            int weight = typeface == null ? 400 : typeface.getWeight();
            setFontWeight(view, weight + adjustment);
        }
    }

    public static Typeface getSystemBoldTypeface(Context context) {
        // The context is not used; the result is always the default family at weight 700.
        return Typeface.create(Typeface.DEFAULT, 700, false);
    }

    public static void enableMarquee(TextView view, int delayMillis) {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        view.setMarqueeRepeatLimit(-1);
        view.setSingleLine(true);
        // A marquee scrolls only while the view is selected, so selecting it starts the scroll
        // delayMillis after this call; the posted action keeps a reference to the view until it
        // runs.
        view.postDelayed(() -> view.setSelected(true), delayMillis);
    }

    public static void disableMarquee(TextView view) {
        // Deselecting stops the scroll, and the view stays single-line with an ellipsis at the
        // end.
        view.setSelected(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    private static final String TAG = "ViewUtils";

    /** The value of a field of the object's class or its supers; null when there is none. */
    public static Object getField(Object target, String name) {
        // The first class in the chain that declares the name wins, so a field in a subclass hides
        // one with the same name in a parent; a null target throws.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                VLogUtils.e(TAG, "get " + name + " failed", e);
                // An access failure ends the search instead of moving on to the superclasses; the
                // null returned then looks the same as a field that holds null.
                return null;
            }
        }
        return null;
    }

    public static void setField(Object target, String name, Object value) {
        // Uses the same search as getField; a missing field leaves the object unchanged without a
        // log, and an access failure is logged.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                VLogUtils.e(TAG, "set " + name + " failed", e);
                return;
            }
        }
    }

    public static Method getMethod(Object target, String name, Class<?>[] types) {
        // A null target gives null with no lookup; otherwise the search starts at the target's
        // runtime class.
        return target == null ? null : ReflectionUtils.findMethod(target.getClass(), name, types);
    }

    public static Object invoke(Object target, Method method, Object[] args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            // Method.invoke also returns null for a void method, so a null result does not by
            // itself mean the call failed.
            return method.invoke(target, args);
        } catch (Exception e) {
            VLogUtils.e(TAG, "invoke " + method.getName() + " failed", e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    /**
     * Makes the same call as the four-argument invokeMethod.
     */
    public static Object invokeByName(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    public static Object invokeMethod(Object target, String name, Object[] args) {
        return ReflectionUtils.invoke(target, name, args);
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        return ReflectionUtils.newInstance(className, types, args);
    }

    public static void setCanvasMode(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void setViewMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static boolean isRom14OrAbove() {
        // True when FontScaleUtils reports a ROM version of 14.0 or above.
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isSpecialRom() {
        return FontScaleUtils.isVos();
    }

    public static boolean isLiteMode() {
        return FontScaleUtils.isVos();
    }

    public static boolean isPad() {
        return FoldUtils.isPad();
    }

    public static boolean isLargeScreen() {
        return FoldUtils.isLargeScreen();
    }

    public static boolean isSpecialDevice() {
        return FoldUtils.isFlip();
    }

    /** Hint colours are the theme's own on the ROM's global theme. */
    public static boolean isHintColorCustomized() {
        // Both the device check and a ROM version of 14 or above must hold.
        return FoldUtils.isVivoDevice() && FontScaleUtils.getRomVersion() >= 14f;
    }
}
