package com.torviria.widget.vgearseekbar;

/**
 * Listener a caller may hand the seekbar for the text of its toast (kept for old callers).
 */
public interface ToastContentListener {
}
