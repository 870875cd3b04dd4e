/*
 * Gear seek bar whose constructors pass defStyle and extra down as 0 when absent; progress is
 * shown only when VSeekBarUtils.isNewOs is set and isRomVersionAbove5Strict returns false.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VGearSeekbar extends VAbsSeekbar {
    @Override
    protected boolean isProgressVisible() {
        return VSeekBarUtils.isNewOs && !VSeekBarUtils.isRomVersionAbove5Strict(getContext());
    }
    public VGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyle, int extra) {
        super(context, attrs, defStyle, extra);
    }
}
