/*
 * Same three callbacks as DragStateListener, but each reports a ProgressModel instead of a
 * VBaseSeekbar.
 */
package com.torviria.widget.vgearseekbar;

public interface GearSeekListener {
    void onProgressChanged(ProgressModel seekBar, int progress, boolean fromUser);

    void onStartTracking(ProgressModel seekBar);

    void onStopTracking(ProgressModel seekBar);
}
