/*
 * Static int fields holding fixed resource id values that other classes reference by name. Because
 * they are not final, they are not compile-time constants: readers get whatever value the field
 * holds at run time, and any code can reassign them. The values carry no structure that this class
 * checks; each one matters only where it is passed to resource or tag lookups elsewhere.
 */
package res;

public abstract class IconResIds {
    public static int iconResA = 2131231407;

    public static int iconResB = 2131231408;

    public static int iconResC = 2131231409;

    public static int iconResD = 2131231410;

    public static int iconResE = 2131231411;

    public static int iconResF = 2131231412;

    public static int iconResG = 2131231413;

    public static int iconResH = 2131231414;

    public static int iconResI = 2131231415;

    public static int iconResJ = 2131231416;

    public static int iconResK = 2131231417;

    public static int iconResL = 2131231419;

    public static int iconResM = 2131231420;

    public static int iconResN = 2131231421;

    public static int iconResO = 2131231422;

    public static int iconResP = 2131231649;

    public static int iconResQ = 2131231650;

    public static int iconResR = 2131231651;

    public static int iconResS = 2131231652;

    public static int iconResT = 2131231653;

    public static int iconResU = 2131231654;

    public static int blurChildTag = 2131238786;

    public static int blurAlphaTag = 2131238787;

    public static int showDividerTag = 2131238788;

    public static int bottomRelatedViewTag = 2131238789;

    public static int topRelatedViewTag = 2131238790;

    public static int childTagId = 2131238791;

    public static int componentTag = 2131238792;

    public static int currentAnimatorTag = 2131238793;

    public static int deselectAnimatorTag = 2131238794;

    public static int selectAnimatorTag = 2131238795;

    public static int scrollEnabledTag = 2131238796;

    public static int scrollViewFlagKey = 2131238797;

    public static int tagKey = 2131238798;
}
