package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of text views (see ViewUtils2). */
public class TextWeightUtils {

    public static void setTextWeight(TextView view, int weight) {
        ViewUtils2.setFontWeight(view, ViewUtils2.convertWeight(weight));
    }

    public static void setTextWeightLevel(TextView view, int variationWeight) {
        ViewUtils2.setVariationWeight(view, variationWeight);
    }

    public static void setTextWeightFallback(TextView view, int variationWeight) {
        ViewUtils2.setVariationWeight(view, variationWeight);
    }

    public static void setDefaultTextWeight(TextView view) {
        ViewUtils2.setDefaultFontWeight(view);
    }

    public static void setRegularWeight(TextView view) {
        ViewUtils2.setRegularFontWeight(view);
    }

    public static void setMediumWeight(TextView view) {
        ViewUtils2.setMediumFontWeight(view);
    }
}
