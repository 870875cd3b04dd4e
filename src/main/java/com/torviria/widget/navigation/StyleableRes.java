/*
 * Mutable static arrays of attribute ids, plus int fields holding small values from 0 to 18. Every
 * array is in ascending order, which obtainStyledAttributes requires, so new ids must be inserted
 * in order and any position values shifted to match.
 */
package com.torviria.widget.navigation;

public abstract class StyleableRes {
    public static int enumValue16 = 16;
    public static int enumValue17 = 17;
    public static int enumValue18 = 18;
    /**
     * Not initialised, so it holds 0, as does enumValueNone.
     */
    public static int enumValueZero;
    public static int enumValueOne = 1;
    public static int enumValueTwo = 2;
    public static int enumValueThree = 3;
    /**
     * Several names share a value (1, 2, 3), but each is a separate field, so reassigning one
     * leaves the others unchanged.
     */
    public static int enumValueOneB = 1;
    public static int enumValueTwoB = 2;
    public static int enumValueThreeB = 3;
    public static int enumValueFour = 4;
    public static int enumValueFive = 5;
    public static int enumValueSix = 6;
    public static int enumValueSeven = 7;
    public static int enumValueEight = 8;
    public static int enumValueNine = 9;
    public static int enumValueTen = 10;
    public static int enumValueEleven = 11;
    public static int enumValueNone;
    public static int enumValueOneC = 1;
    public static int enumValueTwelve = 12;
    public static int enumValueThirteen = 13;
    public static int enumValueFourteen = 14;
    public static int enumValueFifteen = 15;
    /**
     * 26 ids; any position used with this array must be below 26.
     */
    public static int[] NavigationViewAttrs = {2130772067, 2130772079, 2130772085, 2130772087, 2130772090, 2130772747, 2130772748,
            2130773054, 2130773146, 2130773809, 2130773810, 2130773811, 2130773812, 2130773813, 2130773814, 2130773815,
            2130773816, 2130773817, 2130773819, 2130773820, 2130773821, 2130773822, 2130773823, 2130773824, 2130773890,
            2130773891};
    public static int[] NavItemAttrs = {16843958, 16844159, 2130773947};
    public static int[] IndicatorAttrs = {16843093, 16843097, 16843173, 2130772998};
    public static int[] MenuItemViewAttrs = {16842964, 2130772577, 2130772816, 2130772817, 2130772822, 2130772823, 2130772829,
            2130772830, 2130772831, 2130772844, 2130772846, 2130772847};
    /**
     * Holds the 12 MenuItemViewAttrs ids plus 7 more, 19 in all. The same attribute can sit at
     * different positions here and there; for example, 2130772577 is at index 1 in
     * MenuItemViewAttrs but index 2 here.
     */
    public static int[] MenuViewAttrs = {16842964, 16843072, 2130772577, 2130772816, 2130772817, 2130772822, 2130772823, 2130772829,
            2130772830, 2130772831, 2130772844, 2130772846, 2130772847, 2130773686, 2130773687, 2130773691, 2130773730,
            2130773749, 2130773760};
    public static int[] TextAppearanceAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843660, 16843692, 16843958, 16844165};
}
