package com.torviria.widget.navigation;

public abstract class StyleableRes {
    public static int enumValue16 = 16;
    public static int enumValue17 = 17;
    public static int enumValue18 = 18;
    /**
     * enumValueZero and enumValueNone are left at the default 0. Several names share a value, for
     * example One, OneB and OneC are all 1.
     */
    public static int enumValueZero;
    public static int enumValueOne = 1;
    public static int enumValueTwo = 2;
    public static int enumValueThree = 3;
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
     * Attribute id arrays list platform ids first and app ids after, in ascending order. An index
     * into an array is a position, so inserting an id shifts every later index.
     */
    public static int[] NavigationViewAttrs = {2130903139, 2130903151, 2130903157, 2130903159, 2130903162, 2130903819, 2130903820,
            2130904126, 2130904218, 2130904881, 2130904882, 2130904883, 2130904884, 2130904885, 2130904886, 2130904887,
            2130904888, 2130904889, 2130904891, 2130904892, 2130904893, 2130904894, 2130904895, 2130904896, 2130904962,
            2130904963};
    public static int[] NavItemAttrs = {16843958, 16844159, 2130905019};
    public static int[] IndicatorAttrs = {16843093, 16843097, 16843173, 2130904070};
    public static int[] MenuItemViewAttrs = {16842964, 2130903649, 2130903888, 2130903889, 2130903894, 2130903895, 2130903901,
            2130903902, 2130903903, 2130903916, 2130903918, 2130903919};
    public static int[] MenuViewAttrs = {16842964, 16843072, 2130903649, 2130903888, 2130903889, 2130903894, 2130903895, 2130903901,
            2130903902, 2130903903, 2130903916, 2130903918, 2130903919, 2130904758, 2130904759, 2130904763, 2130904802,
            2130904821, 2130904832};
    public static int[] TextAppearanceAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843660, 16843692, 16843958, 16844165};
}
