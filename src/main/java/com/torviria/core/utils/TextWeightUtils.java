/*
 * Sets the font weight of text views by forwarding to ViewUtils. setTextWeight first converts the
 * weight with ViewUtils.convertWeight, while the level and fallback setters pass a variation
 * weight unchanged.
 */
package com.torviria.core.utils;

import android.widget.TextView;

/** Font weights of text views (see ViewUtils). */
public class TextWeightUtils {

    public static void setTextWeight(TextView view, int weight) {
        ViewUtils.setFontWeight(view, ViewUtils.convertWeight(weight));
    }

    public static void setTextWeightLevel(TextView view, int variationWeight) {
        ViewUtils.setVariationWeight(view, variationWeight);
    }

    public static void setTextWeightFallback(TextView view, int variationWeight) {
        ViewUtils.setVariationWeight(view, variationWeight);
    }

    /**
     * The default, regular and medium setters each call their own ViewUtils method.
     */
    public static void setDefaultTextWeight(TextView view) {
        ViewUtils.setDefaultFontWeight(view);
    }

    public static void setRegularWeight(TextView view) {
        ViewUtils.setRegularFontWeight(view);
    }

    public static void setMediumWeight(TextView view) {
        ViewUtils.setMediumFontWeight(view);
    }
}
