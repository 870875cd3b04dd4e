/*
 * Each getter returns a fixed dimension resource id, not a size in pixels; the five ids are
 * consecutive.
 */
package tipsres;

/**
 * Dimension ids of the tips card paddings and margins.
 */
public abstract class TipsDimenUtils {

    public static int getPaddingStart() {
        return 2131102784;
    }

    public static int getPaddingTop() {
        return 2131102785;
    }

    public static int getPaddingBottom() {
        return 2131102786;
    }

    public static int getContainerTopMargin() {
        return 2131102787;
    }

    public static int getMarginEnd() {
        return 2131102788;
    }
}
