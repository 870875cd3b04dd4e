/*
 * Marker interface with no members.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekbarOwner {
}
