/*
 * A TextView that takes its text color from a resource id in its layout attributes and, when
 * ColorConfigFlags is on, reloads that color after a ui mode change.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.RegionUtils;

public class VBlankTextView extends TextView {
    private int textColorRes = 0;
    private int uiMode = 0;
    private boolean autoColorEnabled = false;
    private boolean customGravity = false;

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reloads only when the mode has actually changed. getColor resolves the same resource id
     * against the new configuration, so the color follows the mode.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (autoColorEnabled && uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            if (textColorRes != 0) {
                setTextColor(getContext().getResources().getColor(textColorRes));
            }
        }
    }

    /**
     * The uiMode read here is the baseline that onConfigurationChanged compares against. The
     * TypedArray must be recycled after reading; a missing attribute gives id 0 and leaves the
     * default color.
     */
    public VBlankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoColorEnabled = ColorConfigFlags.isEnabled();
        uiMode = context.getResources().getConfiguration().uiMode;
        final TypedArray a = context.obtainStyledAttributes(attrs, BlankStyleable.styleableAttrsA);
        textColorRes = a.getResourceId(BlankStyleable.attrIndexB, 0);
        if (textColorRes != 0) {
            setTextColor(getContext().getResources().getColor(textColorRes));
        }
        a.recycle();
        RegionUtils.adjustView(this, 0);
    }

    @Deprecated
    public void setHasSetCustomGravity(boolean customGravity) {
        this.customGravity = customGravity;
    }
}
