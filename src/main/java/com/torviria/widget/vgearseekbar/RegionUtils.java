package com.torviria.widget.vgearseekbar;

/**
 * Callback a caller may hand the seekbar for its talkback announcements.
 */
public interface RegionUtils {
}
