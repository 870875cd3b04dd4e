/*
 * Sixteen dimension ids rising by one per field in the order listed; the fields are non-final, so
 * they can be reassigned at run time.
 */
package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class DimenResIds {

    public static int arrowPaddingDrawable = 2131107767;

    public static int arrowPaddingLegacy = 2131107768;

    public static int arrowPaddingSymbol = 2131107769;

    public static int arrowPaddingSymbolLarge = 2131107770;

    public static int dropDownElevation = 2131107771;

    public static int itemIconSize = 2131107772;

    public static int itemMinHeight = 2131107773;

    public static int itemPaddingBottom = 2131107774;

    public static int itemPaddingEnd = 2131107775;

    public static int itemPaddingStart = 2131107776;

    public static int itemPaddingTop = 2131107777;

    public static int itemTextSize = 2131107778;

    public static int itemTextSizeLarge = 2131107779;

    public static int popupMaxHeight = 2131107780;

    public static int popupMaxWidth = 2131107781;

    /**
     * Last of the run; a new field needs an id that no other field in these tables holds, since
     * one id names one resource.
     */
    public static int popupWindowMargin = 2131107782;
}
