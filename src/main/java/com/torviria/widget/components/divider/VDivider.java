package com.torviria.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The divider under the name the app's layouts use; all behaviour is in
 * com.torviria.widget.dividerline.VDivider.
 */
public class VDivider extends com.torviria.widget.dividerline.VDivider {

    /**
     * There is no one-argument constructor, so this view cannot be created from code with a
     * context alone.
     */
    public VDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
