package com.torviria.widget.vgearseekbar;

/**
 * Listener a caller may hand the seekbar for its own drag logic.
 */
public interface VCoordinatorResIds {
}
