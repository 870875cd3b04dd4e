package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar of the component library: a spinning circle when indeterminate, a bar otherwise.
 */
public class VProgressBar extends ProgressBar implements VBaseProgressBar {

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform progressBarStyle, so a bar inflated without its own style
        // attribute uses the platform's default progress bar look.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The drawable now on screen: the spinning one while indeterminate, else the bar.
     */
    public Drawable getDrawable() {
        // Follows the indeterminate flag at call time. A caller holding the result must fetch it
        // again after setIndeterminate.
        return isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
    }

    /**
     * Stops the spinning drawable.
     */
    @Override
    public void stop() {
        // Only the indeterminate drawable is stopped, even while the bar shows progress. A
        // drawable that is not Animatable is left alone.
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
