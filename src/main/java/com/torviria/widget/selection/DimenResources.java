/*
 * Int ids for dimensions used by the selection tables and text padding. StateTableProvider and
 * StateTableAlt put them into their id rows, and SelectionHelper.getTextPaddingStart passes
 * textPaddingStart to ColorUtils.getDimensionPixelSize. The fields are not final, so they are not
 * compile-time constants: the tables copy their values when their own class is initialised.
 */
package com.torviria.widget.selection;

public abstract class DimenResources {
    /**
     * sizeA through sizeR are consecutive ids, and StateTableProvider's rows mix them with the
     * margin ids.
     */
    public static int sizeA = 2131165767;
    public static int sizeB = 2131165768;
    public static int sizeC = 2131165769;
    public static int sizeD = 2131165770;
    public static int sizeE = 2131165771;
    public static int sizeF = 2131165772;
    public static int sizeG = 2131165773;
    public static int sizeH = 2131165774;
    public static int sizeI = 2131165775;
    public static int sizeJ = 2131165776;
    public static int sizeK = 2131165777;
    public static int sizeL = 2131165778;
    public static int sizeM = 2131165779;
    public static int sizeN = 2131165780;
    public static int sizeO = 2131165781;
    public static int sizeP = 2131165782;
    public static int sizeQ = 2131165783;
    public static int sizeR = 2131165784;
    /**
     * sizeS to sizeV form a separate run; StateTableAlt's single row lists them in reverse, sizeV
     * first.
     */
    public static int sizeS = 2131165826;
    public static int sizeT = 2131165827;
    public static int sizeU = 2131165828;
    public static int sizeV = 2131165829;

    /**
     * The margin ids run consecutively and end one below sizeA.
     */
    public static int marginA = 2131165741;
    public static int marginB = 2131165742;
    public static int marginC = 2131165743;
    public static int marginD = 2131165744;
    public static int marginE = 2131165745;
    public static int marginF = 2131165746;
    public static int marginG = 2131165747;
    public static int marginH = 2131165748;
    public static int marginI = 2131165749;
    public static int marginJ = 2131165750;
    public static int marginK = 2131165751;
    public static int marginL = 2131165752;
    public static int marginM = 2131165753;
    public static int marginN = 2131165754;
    public static int marginO = 2131165755;
    public static int marginP = 2131165756;
    public static int marginQ = 2131165757;
    public static int marginR = 2131165758;
    public static int marginS = 2131165759;
    public static int marginT = 2131165760;
    public static int marginU = 2131165761;
    public static int marginV = 2131165762;
    public static int marginW = 2131165763;
    public static int marginX = 2131165764;
    public static int marginY = 2131165765;
    public static int marginZ = 2131165766;

    /**
     * SelectionHelper.getTextPaddingStart passes this id to ColorUtils.getDimensionPixelSize.
     */
    public static int textPaddingStart = 2131104552;
}
