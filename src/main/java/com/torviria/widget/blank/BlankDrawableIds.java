package com.torviria.widget.blank;

/**
 * Drawable resource ids; each one follows the previous in sequence.
 */
public abstract class BlankDrawableIds {

    public static int drawableA = 2131230898;

    public static int drawableB = 2131230899;

    public static int drawableC = 2131230900;

    public static int drawableD = 2131230901;

    public static int drawableE = 2131230902;

    public static int drawableF = 2131230903;

    public static int drawableG = 2131230904;

    public static int drawableH = 2131230905;
}
