/*
 * Callback that receives a CompoundButton and an int checked status when notified.
 */
package com.torviria.widget.selection;

import android.widget.CompoundButton;

public interface StatusChangeListener {
    // 通知接口
    void onStatusChanged(CompoundButton button, int checkedStatus);
}
