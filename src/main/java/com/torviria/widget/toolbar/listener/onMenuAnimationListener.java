package com.torviria.widget.toolbar.listener;

import android.animation.Animator;

/**
 * Follows a menu view's add/remove animation; the animator is null when no animation ran.
 */
public interface onMenuAnimationListener {
    /**
     * Every callback can receive a null animator, so implementations must handle that.
     */
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);

    void onAnimationCancel(Animator animation);

    void onAnimationRepeat(Animator animation);
}
