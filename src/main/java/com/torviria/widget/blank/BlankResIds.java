/*
 * Holds public, non-final static int resource ids in two groups. The first group is lettered; the
 * second is named for the blank page's text sizes, margins, spacings and button dimensions,
 * several with Pad, LargeFont, LargeScreen, Material, Nav, Land or Port variants.
 */
package com.torviria.widget.blank;

public abstract class BlankResIds {

    /**
     * The lettered ids rise with the letters but are not all consecutive: resE to resF skips one
     * value, and resUpperA to resUpperB jumps to a second run. So one id can't be computed from
     * its neighbour.
     */
    public static int resA = 2131100569;

    public static int resB = 2131100572;

    public static int resC = 2131100573;

    public static int resD = 2131100574;

    public static int resE = 2131100575;

    public static int resF = 2131100577;

    public static int resG = 2131100579;

    public static int resH = 2131100580;

    public static int resI = 2131100581;

    public static int resJ = 2131100582;

    public static int resK = 2131100583;

    public static int resL = 2131100594;

    public static int resM = 2131100595;

    public static int resN = 2131100596;

    public static int resO = 2131100597;

    public static int resP = 2131100599;

    public static int resQ = 2131100601;

    public static int resR = 2131100607;

    public static int resS = 2131100610;

    public static int resT = 2131100611;

    public static int resU = 2131100612;

    public static int resV = 2131100613;

    public static int resW = 2131100614;

    public static int resX = 2131100615;

    public static int resY = 2131100616;

    public static int resZ = 2131100618;

    public static int resUpperA = 2131100619;

    /**
     * resUpperB through resUpperN form one unbroken run, each one more than the last.
     */
    public static int resUpperB = 2131101060;

    public static int resUpperC = 2131101061;

    public static int resUpperD = 2131101062;

    public static int resUpperE = 2131101063;

    public static int resUpperF = 2131101064;

    public static int resUpperG = 2131101065;

    public static int resUpperH = 2131101066;

    public static int resUpperI = 2131101067;

    public static int resUpperJ = 2131101068;

    public static int resUpperK = 2131101069;

    public static int resUpperL = 2131101070;

    public static int resUpperM = 2131101071;

    public static int resUpperN = 2131101072;

    /**
     * The named ids below form one unbroken run, each one more than the previous, listed in
     * alphabetical order of name.
     */
    public static int assistTextSize = 2131106560;
    public static int assistTextSizePad = 2131106561;
    public static int blankTextMarginTop = 2131106562;
    public static int blankTextMarginTopLargeFont = 2131106563;
    public static int blankTextMarginTopLargeScreen = 2131106564;
    public static int blankTextMarginTopPad = 2131106565;
    public static int blankTextSize = 2131106566;
    public static int blankTextSizePad = 2131106567;
    /**
     * The bottomButtonMargin entries split by Land and Port and again by Nav, giving five margin
     * ids for one button.
     */
    public static int bottomButtonHeight = 2131106568;
    public static int bottomButtonMargin = 2131106569;
    public static int bottomButtonMarginPadLand = 2131106570;
    public static int bottomButtonMarginPadLandNav = 2131106571;
    public static int bottomButtonMarginPadPort = 2131106572;
    public static int bottomButtonMarginPadPortNav = 2131106573;
    public static int bottomButtonTextSize = 2131106574;
    public static int bottomButtonWidth = 2131106575;
    public static int bottomLayoutMarginTop = 2131106576;
    public static int bottomLayoutMarginTopPad = 2131106577;
    public static int buttonVerticalMargin = 2131106578;
    public static int buttonVerticalMarginLargeFont = 2131106579;
    public static int buttonVerticalMarginMaterial = 2131106580;
    public static int centerButtonHorizontalWidth = 2131106581;
    public static int centerButtonHorizontalWidthMaterial = 2131106582;
    public static int centerButtonLayoutPadding = 2131106583;
    public static int centerButtonLayoutPaddingMaterial = 2131106584;
    public static int centerButtonMinHeight = 2131106585;
    public static int centerButtonMinHeightPad = 2131106586;
    public static int centerButtonMinWidth = 2131106587;
    public static int centerButtonMinWidthPad = 2131106588;
    public static int centerButtonSpacing = 2131106589;
    public static int centerButtonSpacingMaterial = 2131106590;
    public static int centerButtonTextSize = 2131106591;
    public static int centerButtonWidth = 2131106592;
    public static int centerButtonWidthLargeFont = 2131106593;
    public static int centerButtonWidthPad = 2131106594;
    public static int operationMarginTop = 2131106595;
    public static int operationMarginTopLargeScreen = 2131106596;
    public static int operationMarginTopPad = 2131106597;
    public static int textSpacing = 2131106598;
    public static int textSpacingPad = 2131106599;
}
