/*
 * Abstract ProgressBar subclass that adds no behavior; its three constructors pass the context,
 * the attributes and the style arguments straight to ProgressBar.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public abstract class IUniqueSeekbar extends ProgressBar {
    public IUniqueSeekbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IUniqueSeekbar(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public IUniqueSeekbar(Context context, AttributeSet attributeSet, int n, int n2) {
        super(context, attributeSet, n, n2);
    }
}
