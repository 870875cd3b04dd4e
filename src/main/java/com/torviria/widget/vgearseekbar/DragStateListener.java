/*
 * Receives a VBaseSeekbar's progress changes, with a fromUser flag, and the start and stop of
 * touch tracking.
 */
package com.torviria.widget.vgearseekbar;

public interface DragStateListener {
    void onProgressChanged(VBaseSeekbar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(VBaseSeekbar seekBar);

    void onStopTrackingTouch(VBaseSeekbar seekBar);
}
