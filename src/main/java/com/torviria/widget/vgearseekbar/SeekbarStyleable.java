package com.torviria.widget.vgearseekbar;

/**
 * The attributes of VBaseSeekbar; the indexes follow the order of VSeekbar.
 */
public abstract class SeekbarStyleable {
}
