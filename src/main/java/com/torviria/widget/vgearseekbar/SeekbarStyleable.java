package com.torviria.widget.vgearseekbar;

/**
 * The attributes of VBaseSeekbar; the indexes follow the order of VSeekbar.
 */
public abstract class SeekbarStyleable {
    /**
     * Each index constant below is a position in this array, so reordering the array means
     * renumbering the indexes.
     */
    public static int[] VSeekbar = {2130776860, 2130776861, 2130776862};
    public static int VSeekbar_allowStretch = 0;
    public static int VSeekbar_compatible = 1;
    public static int VSeekbar_progressInThumbCenter = 2;
}
