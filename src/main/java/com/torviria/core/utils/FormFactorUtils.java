package com.torviria.core.utils;

/**
 * Device form factors (see FoldUtils): a phone is neither a pad nor a foldable; a foldable or a flip
 * device has more than one display.
 */
public class FormFactorUtils {

    public static boolean isPhone() {
        // A flip device that is neither pad nor foldable counts as a phone.
        return !FoldUtils.isPad() && !FoldUtils.isFoldable();
    }

    public static boolean isFoldableOrFlip() {
        return FoldUtils.isFoldable() || FoldUtils.isFlip();
    }
}
