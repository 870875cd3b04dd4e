package com.torviria.widget.vgearseekbar;

/**
 * Holds the drawable id of the seekbar thumb vector.
 */
public abstract class IntentFlags {

    /**
     * Left non-final, so code can reassign the id at run time, and readers get whatever value is
     * current.
     */
    public static int seekbarThumb = 2131170057;
}
