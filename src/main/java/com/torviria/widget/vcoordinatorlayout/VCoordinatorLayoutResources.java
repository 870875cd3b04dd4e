/*
 * Holds arrays of integer identifiers together with int fields that give positions inside those
 * arrays, so other code can read a value by name instead of by a literal offset. Each index field
 * belongs to the array its name prefix points to, and its value is its position in that array. For
 * example, backgroundHeightIndex31 is 31, which is the 32nd of the 44 values in
 * backgroundHeightAttrs. Nothing here computes anything. Every member is public, static and not
 * final, so all readers share the same arrays and index values.
 */
package com.torviria.widget.vcoordinatorlayout;

/**
 * Declared abstract, so it cannot be instantiated with new. Every member is static and is read
 * through the class name.
 */
public abstract class VCoordinatorLayoutResources {
    /**
     * Twelve values, addressed by backgroundFocusIndex0 through backgroundFocusIndex11. Its first
     * value also opens backgroundHeightAttrs and commFrameLayout.
     */
    public static int[] backgroundFocusAttrs = {16842964, 16843919, 16844096, 2130772810, 2130773790, 2130773796, 2130773858, 2130773882, 2130773892, 2130773944, 2130773945, 2130774030};
    public static int[] firstPairAttrs = {2130773747, 2130774101};
    public static int[] fourAttrs = {2130774026, 2130774027, 2130774028, 2130774029};
    public static int[] fiveAttrs = {2130773939, 2130773940, 2130773941, 2130773942, 2130773943};
    public static int[] secondPairAttrs = {2130773937, 2130773938};
    /**
     * Twenty-eight values, addressed by twentyEightAttrsIndex0 through twentyEightAttrsIndex27.
     */
    public static int[] twentyEightAttrs = {2130773742, 2130773744, 2130773745, 2130773798, 2130773799, 2130773801, 2130773802, 2130773842, 2130773934, 2130774060, 2130774061, 2130774062, 2130774063, 2130774064, 2130774065, 2130774066, 2130774067, 2130774068, 2130774069, 2130774070, 2130774080, 2130774081, 2130774082, 2130774083, 2130774084, 2130774085, 2130774087, 2130774089};
    /**
     * Forty-four values, so valid positions run from 0 to 43. The backgroundHeightIndex fields
     * name positions within that range.
     */
    public static int[] backgroundHeightAttrs = {16842964, 16842997, 2130772804, 2130773780, 2130773783, 2130773784, 2130773800, 2130773845, 2130773851, 2130773852, 2130773853, 2130773854, 2130773855, 2130773856, 2130773857, 2130773863, 2130773877, 2130773893, 2130773894, 2130773895, 2130773896, 2130773897, 2130773898, 2130773899, 2130773900, 2130773901, 2130773902, 2130773903, 2130773904, 2130773905, 2130773906, 2130773907, 2130773909, 2130773956, 2130773957, 2130773962, 2130774031, 2130774032, 2130774033, 2130774075, 2130774078, 2130774079, 2130774086, 2130774096};
    public static int[] singleAttrs = {2130773825};
    /**
     * Fifteen values. The textAppearanceIndex fields give positions 0 to 10 and 13 within it.
     */
    public static int[] textAppearanceAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130772699, 2130773502, 2130773558};
    /**
     * The index fields for different arrays are interleaved, and each value must equal the
     * position of its entry in the array its prefix names. Every array keeps its values in
     * ascending order, so inserting or removing a value shifts every later position. The matching
     * index fields must then be changed with it.
     */
    public static int backgroundHeightIndex30 = 30;
    public static int textAppearanceIndex0 = 0;
    public static int backgroundHeightIndex4 = 4;
    public static int twentyEightAttrsIndex5 = 5;
    public static int backgroundHeightIndex31 = 31;
    public static int textAppearanceIndex1 = 1;
    public static int backgroundHeightIndex5 = 5;
    public static int twentyEightAttrsIndex6 = 6;
    public static int backgroundHeightIndex6 = 6;
    public static int twentyEightAttrsIndex7 = 7;
    public static int backgroundHeightIndex32 = 32;
    public static int textAppearanceIndex2 = 2;
    public static int backgroundFocusIndex0 = 0;
    public static int backgroundHeightIndex33 = 33;
    public static int textAppearanceIndex3 = 3;
    public static int backgroundHeightIndex7 = 7;
    public static int twentyEightAttrsIndex8 = 8;
    public static int backgroundFocusIndex1 = 1;
    public static int backgroundHeightIndex34 = 34;
    public static int textAppearanceIndex4 = 4;
    public static int backgroundHeightIndex8 = 8;
    public static int twentyEightAttrsIndex9 = 9;
    public static int backgroundFocusIndex2 = 2;
    public static int backgroundHeightIndex35 = 35;
    public static int textAppearanceIndex5 = 5;
    public static int backgroundHeightIndex9 = 9;
    public static int twentyEightAttrsIndex10 = 10;
    public static int backgroundFocusIndex3 = 3;
    public static int backgroundHeightIndex36 = 36;
    public static int textAppearanceIndex6 = 6;
    public static int backgroundHeightIndex10 = 10;
    public static int twentyEightAttrsIndex11 = 11;
    public static int backgroundFocusIndex4 = 4;
    public static int backgroundHeightIndex37 = 37;
    public static int textAppearanceIndex7 = 7;
    public static int backgroundHeightIndex11 = 11;
    public static int twentyEightAttrsIndex12 = 12;
    public static int backgroundFocusIndex5 = 5;
    public static int backgroundHeightIndex38 = 38;
    public static int textAppearanceIndex8 = 8;
    public static int backgroundHeightIndex12 = 12;
    public static int twentyEightAttrsIndex13 = 13;
    public static int backgroundFocusIndex6 = 6;
    public static int backgroundHeightIndex39 = 39;
    public static int textAppearanceIndex9 = 9;
    public static int backgroundHeightIndex13 = 13;
    public static int twentyEightAttrsIndex14 = 14;
    public static int backgroundFocusIndex7 = 7;
    public static int backgroundHeightIndex40 = 40;
    public static int textAppearanceIndex10 = 10;
    public static int backgroundHeightIndex14 = 14;
    public static int twentyEightAttrsIndex15 = 15;
    public static int backgroundFocusIndex8 = 8;
    public static int backgroundHeightIndex41 = 41;
    public static int textAppearanceIndex13 = 13;
    public static int backgroundHeightIndex15 = 15;
    public static int twentyEightAttrsIndex16 = 16;
    public static int backgroundFocusIndex9 = 9;
    public static int backgroundHeightIndex42 = 42;
    public static int backgroundHeightIndex16 = 16;
    public static int twentyEightAttrsIndex17 = 17;
    public static int backgroundFocusIndex10 = 10;
    public static int backgroundHeightIndex43 = 43;
    public static int backgroundHeightIndex17 = 17;
    public static int twentyEightAttrsIndex18 = 18;
    public static int backgroundFocusIndex11 = 11;
    public static int backgroundHeightIndex18 = 18;
    public static int twentyEightAttrsIndex19 = 19;
    /**
     * The firstPair and secondPair index fields address two-element arrays, so only 0 and 1 are
     * valid for them.
     */
    public static int firstPairIndex0 = 0;
    public static int backgroundHeightIndex19 = 19;
    public static int twentyEightAttrsIndex20 = 20;
    public static int firstPairIndex1 = 1;
    public static int backgroundHeightIndex20 = 20;
    public static int twentyEightAttrsIndex21 = 21;
    /**
     * fiveAttrsIndex0 through fiveAttrsIndex4 cover all five values of fiveAttrs.
     */
    public static int fiveAttrsIndex0 = 0;
    public static int backgroundHeightIndex21 = 21;
    public static int twentyEightAttrsIndex22 = 22;
    public static int fiveAttrsIndex1 = 1;
    public static int secondPairIndex0 = 0;
    public static int backgroundHeightIndex22 = 22;
    public static int twentyEightAttrsIndex23 = 23;
    public static int fiveAttrsIndex2 = 2;
    public static int secondPairIndex1 = 1;
    public static int backgroundHeightIndex23 = 23;
    public static int twentyEightAttrsIndex24 = 24;
    public static int fiveAttrsIndex3 = 3;
    public static int backgroundHeightIndex24 = 24;
    public static int twentyEightAttrsIndex25 = 25;
    public static int fiveAttrsIndex4 = 4;
    public static int twentyEightAttrsIndex0 = 0;
    public static int backgroundHeightIndex25 = 25;
    public static int twentyEightAttrsIndex26 = 26;
    public static int twentyEightAttrsIndex1 = 1;
    public static int backgroundHeightIndex26 = 26;
    public static int twentyEightAttrsIndex27 = 27;
    public static int backgroundHeightIndex0 = 0;
    public static int twentyEightAttrsIndex2 = 2;
    public static int backgroundHeightIndex27 = 27;
    public static int backgroundHeightIndex28 = 28;
    /**
     * singleAttrs holds one value, so 0 is its only valid position.
     */
    public static int singleAttrIndex0 = 0;
    public static int backgroundHeightIndex2 = 2;
    public static int twentyEightAttrsIndex3 = 3;
    public static int backgroundHeightIndex29 = 29;
    public static int backgroundHeightIndex3 = 3;
    public static int twentyEightAttrsIndex4 = 4;
    /**
     * CommFrameLayout's attributes; the commFrameLayout* fields are positions in it.
     */
    public static int[] commFrameLayout = {16842964, 2130773907, 2130774032, 2130774096, 2130779200, 2130779201};
    /**
     * The same value can sit at different positions in different arrays. The values at
     * commFrameLayout positions 0 to 3 appear at positions 0, 31, 37 and 43 of
     * backgroundHeightAttrs, so an index is only meaningful with its own array.
     */
    public static int commFrameLayoutBackground = 0;
    public static int commFrameLayoutNeedUpdateFromToolbar = 1;
    public static int commFrameLayoutTabLayoutId = 2;
    public static int commFrameLayoutToolbarId = 3;
    /**
     * Positions 4 and 5 hold the two values that appear in no other array of this class.
     */
    public static int commFrameLayoutSearchViewId = 4;
    public static int commFrameLayoutTargetTopViewId = 5;
}
