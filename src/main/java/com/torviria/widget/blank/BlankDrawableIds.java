/*
 * Holds public, non-final static int ids: eight lettered drawable ids, then ids named for the
 * blank page's views. Because the fields are not final, any assignment changes them for every
 * reader.
 */
package com.torviria.widget.blank;

public abstract class BlankDrawableIds {

    public static int drawableA = 2131230898;

    public static int drawableB = 2131230899;

    public static int drawableC = 2131230900;

    public static int drawableD = 2131230901;

    public static int drawableE = 2131230902;

    public static int drawableF = 2131230903;

    public static int drawableG = 2131230904;

    public static int drawableH = 2131230905;

    /**
     * From here the ids run one apart, from the root layout through to the bottom button layout.
     */
    public static int rootLayout = 2131237632;
    public static int centerLayout = 2131237633;
    public static int contentLayout = 2131237634;
    public static int iconView = 2131237635;
    public static int textView = 2131237636;
    public static int assistTextView = 2131237637;
    public static int centerButtonLayout = 2131237638;
    public static int bottomButtonLayout = 2131237639;
}
