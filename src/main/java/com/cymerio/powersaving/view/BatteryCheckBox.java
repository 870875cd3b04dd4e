/*
 * Handles an accessibility click itself: it performs the click, then 100 ms later announces a
 * formatted description of the checked state.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;

import app.res2.ResourceIds;

/**
 * 点击后通过无障碍播报勾选状态的CheckBox
 */
public class BatteryCheckBox extends CheckBox {

    private String mStateHint;
    private String mUnCheckDes;
    private String mCheckDes;

    public BatteryCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getViewStateString() {
        // All three strings are loaded together on the first announcement, with mUnCheckDes as the
        // marker that they are loaded.
        if(mUnCheckDes == null) {
            mUnCheckDes = getResources().getString(ResourceIds.checkBoxUncheckedFormat);
            mCheckDes = getResources().getString(ResourceIds.checkBoxCheckedFormat);
            mStateHint = getResources().getString(ResourceIds.checkBoxStateHint);
        }
        String stateFormat = isChecked() ? mCheckDes : mUnCheckDes;
        // The chosen format gets two arguments, the box's text and the state hint.
        return String.format(stateFormat, getText(), mStateHint);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if(action == AccessibilityNodeInfo.ACTION_CLICK) {
            performClick();
            // The announcement reads isChecked() when it runs, so it reflects the state after the
            // click and any listener changes made within the delay.
            postDelayed(() -> {
                CharSequence state = getViewStateString();
                announceForAccessibility(state);
            }, 100);
            // Returning true keeps the superclass from also handling this click, so the box is not
            // toggled twice.
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }
}
