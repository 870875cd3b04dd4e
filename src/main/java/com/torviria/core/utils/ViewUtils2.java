package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Font weights of text views. A weight is 1..1000 (400 regular, 500 medium, 600 semi-bold); a
 * variation weight counts in tens (60 is 600).
 */
public class ViewUtils2 {

    public static Typeface getFontWeightTypeface(int weight) {
        return Typeface.create(Typeface.DEFAULT, clamp(weight), false);
    }

    private static int clamp(int weight) {
        return Math.max(1, Math.min(1000, weight));
    }

    public static void setFontWeight(TextView view, int weight) {
        view.setTypeface(Typeface.create(view.getTypeface(), clamp(weight), false));
    }

    public static int convertWeight(int variationWeight) {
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

    public static void p(TextView view) {
        setFontWeight(view, 500);
    }

    /** Bold text of the system adds its adjustment to the view's weight. */
    public static void adjustFontWeight(TextView view) {
        int adjustment = view.getResources().getConfiguration().fontWeightAdjustment;
        if (adjustment > 0 && adjustment != android.content.res.Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED) {
            Typeface typeface = view.getTypeface();
            int weight = typeface == null ? 400 : typeface.getWeight();
            setFontWeight(view, weight + adjustment);
        }
    }

    public static Typeface getSystemBoldTypeface(Context context) {
        return Typeface.create(Typeface.DEFAULT, 700, false);
    }

    public static void enableMarquee(TextView view, int delayMillis) {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSingleLine(true);
        view.postDelayed(() -> view.setSelected(true), delayMillis);
    }

    public static void disableMarquee(TextView view) {
        view.setSelected(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}
