/*
 * Seekbar built on VigourSeekbar whose progress is always shown, whatever the system version.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VProgressSeekbar extends VigourSeekbar {

    public VProgressSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isProgressVisible() {
        // Unconditional, unlike VLowGearSeekbar, which limits it by system version.
        return true;
    }
}
