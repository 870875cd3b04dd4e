/*
 * Holds attribute id arrays for obtainStyledAttributes, together with int indexes into the
 * TypedArray it returns. Each index field counts positions in its array, not attribute ids.
 */
package com.torviria.widget.blank;

public abstract class BlankStyleable {

    public static int[] styleableAttrsA = {2130771970};
    /**
     * This field has no initializer, so it is 0. VBlankTextView reads position 0 of
     * styleableAttrsA, which is that array's only attribute.
     */
    public static int attrIndexB;

    public static int[] styleableAttrsC = {2130772118, 2130772119, 2130772128, 2130772129, 2130772189, 2130772190, 2130772651,
            2130772688, 2130772704, 2130772753, 2130772754, 2130772795, 2130773170, 2130773309, 2130773826, 2130773827,
            2130773828, 2130773829, 2130773830, 2130773831, 2130773832, 2130773833, 2130773834, 2130773835, 2130773836,
            2130773837, 2130773838};

    /**
     * attrIndexD is 0 by default, and the fields down to attrIndexT index styleableAttrsC, whose
     * 27 entries give positions 0 to 26. Positions 3, 14, 15, 17 to 21, 23 and 24 have no field.
     */
    public static int attrIndexD;

    public static int attrIndexE = 1;

    public static int attrIndexF = 2;

    public static int attrIndexG = 4;

    public static int attrIndexH = 5;

    public static int attrIndexI = 6;

    public static int attrIndexJ = 7;

    public static int attrIndexK = 8;

    public static int attrIndexL = 9;

    public static int attrIndexM = 10;

    public static int attrIndexN = 11;

    public static int attrIndexO = 12;

    public static int attrIndexP = 13;

    public static int attrIndexQ = 16;

    public static int attrIndexR = 22;

    public static int attrIndexS = 25;

    public static int attrIndexT = 26;

    /**
     * Each of the 17 index fields below names one position of blankViewAttrs in order, 0 to 16.
     * Adding an attribute to the array means keeping every index in step with its position.
     */
    public static int[] blankViewAttrs = {2130778880, 2130778881, 2130778882, 2130778883, 2130778884, 2130778885, 2130778886, 2130778887, 2130778888, 2130778889, 2130778890, 2130778891, 2130778892, 2130778893, 2130778894, 2130778895, 2130778896};
    public static int iconResource = 0;
    public static int iconLottieJson = 1;
    public static int blankText = 2;
    public static int assistText = 3;
    public static int firstButtonText = 4;
    public static int secondButtonText = 5;
    public static int centerButtonOrientation = 6;
    public static int pageCenterVertical = 7;
    public static int firstButtonColor = 8;
    public static int bottomButtonColor = 9;
    public static int freeModeAdjust = 10;
    public static int tabletLayout = 11;
    public static int followSystemColor = 12;
    public static int needSpringByNSL = 13;
    public static int blankTextSize = 14;
    public static int assistTextSize = 15;
    public static int blankTextMarginTop = 16;
}
