package com.torviria.widget.vcoordinatorlayout;

/**
 * Attribute id arrays paired with index constants into them. Each array stays in ascending order,
 * since Android's obtainStyledAttributes needs a sorted attribute array, and the index fields
 * below refer to positions in that order.
 */
public abstract class VCoordinatorLayoutResources {
    /**
     * The index fields backgroundFocusIndex0 to backgroundFocusIndex11 cover all twelve entries
     * here, so inserting or removing an id shifts every later index.
     */
    public static int[] backgroundFocusAttrs = {16842964, 16843919, 16844096, 2130903882, 2130904862, 2130904868, 2130904930, 2130904954, 2130904964, 2130905016, 2130905017, 2130905102};
    public static int[] firstPairAttrs = {2130904819, 2130905173};
    public static int[] fourAttrs = {2130905098, 2130905099, 2130905100, 2130905101};
    public static int[] fiveAttrs = {2130905011, 2130905012, 2130905013, 2130905014, 2130905015};
    public static int[] secondPairAttrs = {2130905009, 2130905010};
    /**
     * This array holds exactly 28 ids, which matches the name; twentyEightAttrsIndex0 to
     * twentyEightAttrsIndex27 address each position once.
     */
    public static int[] twentyEightAttrs = {2130904814, 2130904816, 2130904817, 2130904870, 2130904871, 2130904873, 2130904874, 2130904914, 2130905006, 2130905132, 2130905133, 2130905134, 2130905135, 2130905136, 2130905137, 2130905138, 2130905139, 2130905140, 2130905141, 2130905142, 2130905152, 2130905153, 2130905154, 2130905155, 2130905156, 2130905157, 2130905159, 2130905161};
    /**
     * This array holds 44 ids. The backgroundHeightIndex fields point into it by position, so the
     * highest valid one is 43.
     */
    public static int[] backgroundHeightAttrs = {16842964, 16842997, 2130903876, 2130904852, 2130904855, 2130904856, 2130904872, 2130904917, 2130904923, 2130904924, 2130904925, 2130904926, 2130904927, 2130904928, 2130904929, 2130904935, 2130904949, 2130904965, 2130904966, 2130904967, 2130904968, 2130904969, 2130904970, 2130904971, 2130904972, 2130904973, 2130904974, 2130904975, 2130904976, 2130904977, 2130904978, 2130904979, 2130904981, 2130905028, 2130905029, 2130905034, 2130905103, 2130905104, 2130905105, 2130905147, 2130905150, 2130905151, 2130905158, 2130905168};
    public static int[] singleAttrs = {2130904897};
    /**
     * This array holds 15 ids. The textAppearanceIndex fields read from it by position; keep them
     * in step when entries change.
     */
    public static int[] textAppearanceAttrs = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903771, 2130904574, 2130904630};
    /**
     * Index fields are mutable public statics, declared in no particular order. Each value is a
     * position in the array its name refers to, not an attribute id.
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
     * firstPairIndex0 and firstPairIndex1 address the two entries of firstPairAttrs.
     */
    public static int firstPairIndex0 = 0;
    public static int backgroundHeightIndex19 = 19;
    public static int twentyEightAttrsIndex20 = 20;
    public static int firstPairIndex1 = 1;
    public static int backgroundHeightIndex20 = 20;
    public static int twentyEightAttrsIndex21 = 21;
    /**
     * fiveAttrsIndex0 to fiveAttrsIndex4 address the five entries of fiveAttrs.
     */
    public static int fiveAttrsIndex0 = 0;
    public static int backgroundHeightIndex21 = 21;
    public static int twentyEightAttrsIndex22 = 22;
    public static int fiveAttrsIndex1 = 1;
    /**
     * secondPairIndex0 and secondPairIndex1 address the two entries of secondPairAttrs.
     */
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
     * The only valid index into singleAttrs, which has one entry.
     */
    public static int singleAttrIndex0 = 0;
    public static int backgroundHeightIndex2 = 2;
    public static int twentyEightAttrsIndex3 = 3;
    public static int backgroundHeightIndex29 = 29;
    public static int backgroundHeightIndex3 = 3;
    public static int twentyEightAttrsIndex4 = 4;
}
