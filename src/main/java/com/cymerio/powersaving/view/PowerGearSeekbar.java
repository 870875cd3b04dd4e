/*
 * Gear seekbar subclass that holds an UpSlideModeViewHelper given by its owner through
 * setUpSlideModeViewHelper. It otherwise leaves all behavior, including touch dispatch, to
 * VGearSeekbarCompat.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;

public class PowerGearSeekbar extends VGearSeekbarCompat {

    private UpSlideModeViewHelper slideModeHelper;

    public PowerGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PowerGearSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpSlideModeViewHelper(UpSlideModeViewHelper helper) {
        slideModeHelper = helper;
    }

    public void setIntercepter(PowerModeController intercepter) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

}
