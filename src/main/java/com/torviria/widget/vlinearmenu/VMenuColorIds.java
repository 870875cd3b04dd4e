/*
 * Holds integer resource ids as public static fields that other menu classes read by name.
 * VMenuUtils passes several of them to dimension lookups, so each field is used as whatever
 * resource type its caller asks for.
 */
package com.torviria.widget.vlinearmenu;

/**
 * The class is abstract and declares no constructor, so code uses it only through its static
 * fields. None of the fields is final, so any code in the process can reassign one, and every
 * later read sees the new value.
 */
public abstract class VMenuColorIds {
    public static int colorResA = 2131101427;
    public static int colorResB = 2131101428;
    public static int colorResC = 2131101429;
    public static int colorResD = 2131101430;
    public static int colorResE = 2131101431;
    public static int colorResF = 2131101432;
    public static int colorResG = 2131101434;
    public static int colorResH = 2131101435;
    public static int colorResI = 2131101438;
    public static int colorResJ = 2131101439;
    public static int colorResK = 2131101440;
    public static int colorResL = 2131101441;
    public static int colorResM = 2131101442;
    public static int colorResN = 2131101443;
    public static int colorResO = 2131101444;
    public static int colorResP = 2131101445;
    public static int colorResQ = 2131101447;
    public static int colorResR = 2131101448;
    public static int colorResS = 2131101449;
    /**
     * resolveItemWidth in VMenuUtils reads colorResT for the item width when orientation is 1 and
     * no positive width was passed in.
     */
    public static int colorResT = 2131101452;
    public static int colorResU = 2131101453;
    public static int colorResV = 2131101454;
    public static int colorResW = 2131101455;
    public static int colorResX = 2131101457;
    public static int colorResY = 2131101458;
    public static int colorResZ = 2131101459;
    /**
     * colorResA0 is the fallback that resolveItemWidth uses for every orientation other than 1, so
     * changing it shifts the default item width of those layouts.
     */
    public static int colorResA0 = 2131101460;
    public static int colorRes01 = 2131101058;
    public static int colorRes02 = 2131101059;
    public static int colorRes03 = 2131101209;
    public static int colorRes04 = 2131101397;
    public static int colorRes05 = 2131101398;
    public static int colorRes06 = 2131101399;
    public static int colorRes07 = 2131101400;
    public static int colorRes08 = 2131101401;
    public static int colorRes09 = 2131101402;
    public static int colorRes10 = 2131101403;
    public static int colorRes11 = 2131101404;
    public static int colorRes12 = 2131101405;
    public static int colorRes13 = 2131101406;
    public static int colorRes14 = 2131101407;
    public static int colorRes15 = 2131101408;
    public static int colorRes16 = 2131101409;
    public static int colorRes17 = 2131101412;
    public static int colorRes18 = 2131101414;
    public static int colorRes19 = 2131101415;
    public static int colorRes20 = 2131101416;
    public static int colorRes21 = 2131101417;
    public static int colorRes22 = 2131101418;
    public static int colorRes23 = 2131101419;
    public static int colorRes24 = 2131101420;
    public static int colorRes25 = 2131101422;
    public static int colorRes26 = 2131101423;
    public static int colorResB0 = 2131101463;
    public static int colorResC0 = 2131101464;
    public static int colorResD0 = 2131101465;
    public static int colorResE0 = 2131101466;
    /**
     * colorResF0 through colorResK0 feed getItemRadius in VMenuUtils. When deviceType is 2, I0 is
     * used for column type 1, and F0, G0 or H0 are chosen by itemRadiusType thresholds of 1, 5 and
     * 7. In every other case J0 or K0 is used.
     */
    public static int colorResF0 = 2131101467;
    public static int colorResG0 = 2131101468;
    public static int colorResH0 = 2131101469;
    public static int colorResI0 = 2131101471;
    public static int colorResJ0 = 2131101472;
    public static int colorResK0 = 2131101473;
    public static int colorResPadIconPrimary = 2131105728;
    public static int colorResPadIconSecondary = 2131105729;
    public static int colorResIconPaddingLarge = 2131105730;
    public static int colorResIconPaddingStandard = 2131105731;
    public static int colorResIconPadding = 2131105732;
    public static int colorResPadTitlePrimary = 2131105733;
    public static int colorResPadTitleSecondary = 2131105734;
}
