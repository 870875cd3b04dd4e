/*
 * Builds on VLowAbsSeekbar: the shorter constructors default both the style attribute and the
 * style resource to StyleRes2.defStyleGearSeekbar. After the inherited view setup, middleBarHeight
 * is set from the defaultBarHeight dimension. The tick-adjust overrides only delegate to the
 * superclass.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.ColorUtils;

public abstract class VAbsSeekbar extends VLowAbsSeekbar {
    @Override
    void onTickAdjustStart() {
        super.onTickAdjustStart();
    }

    @Override
    void onTickAdjustEnd() {
        super.onTickAdjustEnd();
    }

    @Override
    protected void initSeekbarViews() {
        super.initSeekbarViews();
        middleBarHeight = ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.defaultBarHeight);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, StyleRes2.defStyleGearSeekbar);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes2.defStyleGearSeekbar);
    }

    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface Listener {
    }
}
