package com.torviria.widget.drawable.animated;

import android.graphics.drawable.Drawable;

/**
 * Told when a VCoordinatorResIds drawable starts or ends its animation.
 */
public abstract class AnimationCallback {

    public void onAnimationStart(Drawable drawable) {
    }

    public void onAnimationEnd(Drawable drawable) {
    }
}
