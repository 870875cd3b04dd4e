package com.torviria.widget.vgearseekbar;

/**
 * Holds the resources loaded in place of the themed ones under a global theme.
 */
public abstract class SeekbarResources {

    /**
     * Non-final like the other id holders, so the id can be replaced at run time before it is
     * read.
     */
    public static int isolateResources = 2131890944;
}
