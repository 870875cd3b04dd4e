package com.torviria.core.utils;

import android.widget.TextView;

/**
 * Short-named font weights: t = weight (100..900), u = variation weight (tens: 60 is 600),
 * p / s = medium, q = regular, r = semi-bold; w = the system's font weights are in use (ROM 14 on).
 */
public class h0_2 {

    public static void t(TextView view, int weight) {
        ViewUtils.setFontWeight(view, weight);
    }

    public static void u(TextView view, int variationWeight) {
        ViewUtils.setVariationWeight(view, variationWeight);
    }

    public static void p(TextView view) {
        ViewUtils.setFontWeight(view, 500);
    }

    public static void s(TextView view) {
        ViewUtils.setFontWeight(view, 500);
    }

    public static void q(TextView view) {
        ViewUtils.setFontWeight(view, 400);
    }

    public static void r(TextView view) {
        ViewUtils.setFontWeight(view, 600);
    }

    public static boolean w() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }
}
