/*
 * Static color resource ids for the seekbar, kept non-final, so a reassignment reaches every later
 * lookup. VigourSeekbar resolves the three progress colors into its default progress drawable and
 * colorTickMark into the tick mark.
 */
package com.torviria.widget.vgearseekbar;

/**
 * Color resource ids. colorThumbStroke and colorThumbFill paint CircleDrawable.
 * colorToastBackground is passed to VPadUtils.getThemeResId when the toast color is resolved.
 */
public abstract class SeekBarColors {
    public static int colorPrimary = 2131035072;
    public static int colorSecondary = 2131035074;
    public static int colorAccent = 2131035075;
    public static int colorDivider = 2131035076;
    public static int colorHighlight = 2131035077;
    public static int colorStroke = 2131035078;
    public static int colorShadow = 2131035079;
    /**
     * Background layer of the default progress drawable, passed ahead of colorProgress and
     * colorProgressSecondary in that order.
     */
    public static int colorProgressBackground = 2131035081;
    public static int colorText = 2131035085;
    public static int colorThumbFill = 2131035086;
    /**
     * Fill color of the tick mark drawable built in initSeekbarViews.
     */
    public static int colorTickMark = 2131035088;
    public static int colorRing = 2131035089;
    public static int colorFocus = 2131035091;
    public static int colorPressed = 2131035092;
    public static int colorProgressSecondary = 2131035094;
    public static int colorBorder = 2131035096;
    public static int colorToast = 2131035098;
    /**
     * Also the stroke color of the default thumb that VigourSeekbar builds when no theme thumb is
     * available.
     */
    public static int colorThumbStroke = 2131035100;
    public static int colorProgress = 2131035103;
    /**
     * The id getThemeResId returns for it tints the toast background only when that id is positive
     * and the global theme is applied.
     */
    public static int colorToastBackground = 2131035356;

    public static int gradientStartColor = 2131039008;
    public static int gradientSecondColor = 2131039009;
    public static int gradientThirdColor = 2131039010;
    public static int gradientFourthColor = 2131039011;
    public static int gradientFifthColor = 2131039012;
    public static int gradientEndColor = 2131039013;
    public static int newOsCompatProgressBackground = 2131039014;
    public static int newOsProgressBackground = 2131039015;
    public static int newOsSecondaryProgress = 2131039016;
    public static int newOsTickMarkColor = 2131039017;
    public static int thumbNormalColor = 2131039018;
    public static int vibrancyPaintColor = 2131039019;
}
