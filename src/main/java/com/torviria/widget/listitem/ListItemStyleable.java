package com.torviria.widget.listitem;

/**
 * Each int array is a styleable attribute list. The fields that follow it are indexes into that
 * array and must match each array's order.
 */
public abstract class ListItemStyleable {

    public static int[] attrsExtended = {2130903799, 2130903860, 2130903862, 2130903865, 2130904431, 2130904523, 2130904639,
            2130904685, 2130905022, 2130905181};
    /**
     * Left at its default value of 0, so it indexes the first attribute.
     */
    public static int styleUpperP;
    public static int styleUpperQ = 1;
    public static int styleUpperR = 2;
    public static int styleUpperS = 3;
    public static int styleUpperT = 4;
    public static int styleUpperU = 5;
    public static int styleUpperV = 6;
    public static int styleUpperW = 7;
    public static int styleUpperX = 8;
    public static int styleUpperY = 9;

    public static int[] attrsCompact = {2130903781, 2130903822, 2130903834, 2130903875, 2130904427, 2130904429, 2130904430,
            2130904514, 2130904685, 2130905020};
    public static int styleLowerN;
    public static int styleLowerO = 1;
    public static int styleLowerP = 2;
    public static int styleLowerQ = 3;
    public static int styleLowerR = 4;
    public static int styleLowerS = 5;
    public static int styleLowerT = 6;
    public static int styleLowerU = 7;
    public static int styleLowerV = 8;
    public static int styleLowerW = 9;

    public static int[] attrsPrimary = {2130903442, 2130903822, 2130903834, 2130903875, 2130904424, 2130904429, 2130904430,
            2130904514, 2130904685, 2130904747, 2130905020, 2130905181};
    /**
     * The index skips 4, so attrsPrimary[4] has no named index here.
     */
    public static int styleLowerB;
    public static int styleLowerC = 1;
    public static int styleLowerD = 2;
    public static int styleLowerE = 3;
    public static int styleLowerF = 5;
    public static int styleLowerG = 6;
    public static int styleLowerH = 7;
    public static int styleLowerI = 8;
    public static int styleLowerJ = 9;
    public static int styleLowerK = 10;
    public static int styleLowerL = 11;

    public static int[] attrsDefault = {2130903442, 2130903497, 2130903822, 2130903834, 2130903860, 2130903865, 2130903875,
            2130904424, 2130904429, 2130904430, 2130904514, 2130904523, 2130904685, 2130905020, 2130905022, 2130905181};
    public static int styleLowerY;
    public static int styleLowerZ = 1;
    public static int styleUpperA = 2;
    public static int styleUpperB = 3;
    public static int styleUpperC = 4;
    public static int styleUpperD = 5;
    public static int styleUpperE = 6;
    public static int styleUpperF = 7;
    public static int styleUpperG = 8;
    public static int styleUpperH = 9;
    public static int styleUpperI = 10;
    public static int styleUpperJ = 11;
    public static int styleUpperK = 12;
    public static int styleUpperL = 13;
    public static int styleUpperM = 14;
    public static int styleUpperN = 15;

}
