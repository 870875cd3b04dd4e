package com.torviria.widget.components.switches;

import android.view.View;

/**
 * What a BaseHelper reports from the switch it wraps: every change of the checked state, and the
 * state a click asked for.
 */
public interface OnCheckedChangedListener {
    void onCheckChanged(View button, boolean checked);

    void onPerformClickCheckedChanged(boolean checked);
}
