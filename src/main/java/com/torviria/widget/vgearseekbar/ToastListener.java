package com.torviria.widget.vgearseekbar;

/**
 * Listener a caller may hand the seekbar for its toast.
 */
public interface ToastListener {
}
