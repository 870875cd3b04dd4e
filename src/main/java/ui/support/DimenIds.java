/*
 * Static int resource ids served by ResIdResolver: dimen3 to dimen16 are each returned by at least
 * one getter. dimen16 is returned by both getSubtitleColorRes and getFallbackDimenRes, and
 * getErrorColorRes through getLinkColorRes return dimen5 to dimen9.
 */
package ui.support;

public abstract class DimenIds {
    public static int dimen1 = 2131034220;
    public static int dimen2 = 2131034221;
    public static int dimen3 = 2131034961;
    public static int dimen4 = 2131034962;
    public static int dimen5 = 2131034964;
    public static int dimen6 = 2131034967;
    public static int dimen7 = 2131034969;
    public static int dimen8 = 2131034971;
    public static int dimen9 = 2131034973;
    public static int dimen10 = 2131034976;
    public static int dimen11 = 2131034977;
    public static int dimen12 = 2131034979;
    public static int dimen13 = 2131034983;
    public static int dimen14 = 2131034985;
    public static int dimen15 = 2131034989;
    public static int dimen16 = 2131034992;
    public static int buttonTextColor = 2131042237;
}
