/*
 * Concrete low-version gear seekbar that adds the track thickness to the shared setup and shows
 * its progress only on newer systems that fail the strict ROM version check.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.core.utils.ColorUtils;

/**
 * 低版本档位seekbar
 */
public class VLowGearSeekbar extends VLowAbsSeekbar {

    public VLowGearSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLowGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initSeekbarViews() {
        super.initSeekbarViews();
        // 设置滑道厚度
        middleBarHeight = ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.barThickness);
    }

    @Override
    protected boolean isProgressVisible() {
        // True only when isNewOs holds and isRomVersionAbove5Strict returns false.
        return VSeekBarUtils.isNewOs && !VSeekBarUtils.isRomVersionAbove5Strict(getContext());
    }
}
