/*
 * Static dimension resource ids for the seekbar, held as non-final ints, so any reassignment
 * changes what every later lookup receives. CircleDrawable reads the two thumb diameters.
 * VigourSeekbar reads thumbOffset, progressStrokeWidth, tickMarkSize, minHeight and
 * progressMinHeight.
 */
package com.torviria.widget.vgearseekbar;

public abstract class SeekBarDimens {
    public static int dimenA = 2131100564;
    public static int dimenB = 2131100565;
    /**
     * VigourSeekbar stores this pixel size in its stretchExcludeHeight field, not the id named
     * stretchExcludeHeight below.
     */
    public static int progressStrokeWidth = 2131102194;
    public static int dimenD = 2131102195;
    public static int dimenSmallA = 2131101197;
    public static int dimenSmallB = 2131101198;
    public static int dimenSmallC = 2131101199;
    public static int dimenSmallD = 2131101200;
    public static int dimenSmallE = 2131101201;
    public static int dimenSmallF = 2131101202;
    public static int dimenSmallG = 2131101203;
    public static int dimenSmallH = 2131101204;
    public static int dimenSmallI = 2131101205;
    public static int dimenSmallJ = 2131101206;
    public static int dimenSmallK = 2131101207;
    public static int dimenSmallL = 2131101208;
    public static int dimenSmallM = 2131102192;
    public static int dimenSmallN = 2131102193;
    public static int dimenI = 2131102206;
    /**
     * Fallback for maxBarHeight in initAnimators, used only when maxBarHeight is zero or negative.
     */
    public static int minHeight = 2131102316;
    /**
     * Fallback for minBarHeight in initAnimators under the same non-positive rule; progressHeight
     * then starts at the result.
     */
    public static int progressMinHeight = 2131102317;
    public static int dimenO = 2131102174;
    public static int dimenP = 2131102178;
    public static int dimenQ = 2131102179;
    /**
     * Passed as both the width and the height when the tick mark drawable is created.
     */
    public static int tickMarkSize = 2131102183;
    public static int dimenS = 2131102184;
    public static int dimenT = 2131102185;
    public static int dimenU = 2131102186;
    public static int dimenV = 2131102187;
    public static int dimenW = 2131102188;
    public static int dimenX = 2131102189;
    public static int dimenY = 2131102190;
    public static int dimenZ = 2131102191;
    /**
     * Halved into CircleDrawable's innerRadius; the ring thickness is the outer radius minus this
     * radius.
     */
    public static int thumbInnerDiameter = 2131102199;
    /**
     * Halved into outerRadius, which sets both the circle center and the drawable's intrinsic
     * width and height.
     */
    public static int thumbOuterDiameter = 2131102204;
    /**
     * Thumb offset in pixels, applied only when there is no theme thumb drawable; otherwise the
     * offset is half that drawable's intrinsic width.
     */
    public static int thumbOffset = 2131102203;
    public static int dimenH = 2131102205;
    public static int dimenM = 2131102318;
    public static int dimenJ = 2131102268;

    public static int DEFAULT_MARGIN_END = 2131104553;
    public static int DEFAULT_MARGIN_START = 2131104554;
    public static int DEFAULT_SIZE = 2131104555;
    public static int anchorToastPadding = 2131104556;
    public static int barHeight = 2131104557;
    public static int barInset = 2131104558;
    public static int barThickness = 2131104559;
    public static int borderEffectOffsetX = 2131104560;
    public static int borderEffectOffsetY = 2131104561;
    public static int borderEffectPressedOffsetX = 2131104562;
    public static int borderEffectPressedOffsetY = 2131104563;
    public static int borderEffectPressedSpeed = 2131104564;
    public static int borderEffectSpeed = 2131104565;
    public static int borderLightWidth = 2131104566;
    public static int defaultBarHeight = 2131104567;
    public static int innerDiameterRange = 2131104568;
    public static int maxBarHeight = 2131104569;
    public static int maxHeight = 2131104570;
    public static int maxStretchDistance = 2131104571;
    public static int maxStretchWithView = 2131104572;
    public static int minInnerDiameter = 2131104573;
    public static int normalInnerDiameter = 2131104574;
    public static int stopIndicatorSize = 2131104575;
    public static int stretchExcludeHeight = 2131104576;
    public static int stretchInnerDiameter = 2131104577;
    public static int stretchedProgressHeight = 2131104578;
    public static int stretchedTrackHeight = 2131104579;
    public static int thumbEffectHeightRange = 2131104580;
    public static int thumbEffectOffsetX = 2131104581;
    public static int thumbEffectSpeed = 2131104582;
    public static int thumbHeight = 2131104583;
    public static int thumbSize = 2131104584;
    public static int thumbStretchOffset = 2131104585;
    public static int thumbStretchSize = 2131104586;
    public static int toastMinWidth = 2131104587;
    public static int toastOffset = 2131104588;
    public static int toastPadding = 2131104589;
    public static int trackCornerSize = 2131104590;
    public static int trackHeight = 2131104591;
    public static int trackHeightNewOs = 2131104592;
    public static int trackPadding = 2131104593;
    public static int vibrancyStrokeWidth = 2131104594;
}
