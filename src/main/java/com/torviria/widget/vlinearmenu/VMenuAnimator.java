/*
 * Keeps a reference to the menu view, an optional hover helper and one path interpolator. Its
 * callback interface and onAnimationChanged both have empty bodies, so calling onAnimationChanged
 * has no effect.
 */
package com.torviria.widget.vlinearmenu;

import android.view.animation.PathInterpolator;

public class VMenuAnimator {

    public interface AnimationCallback {

    }

    private final VLinearMenuView menuView;
    private float startPosition = -1f;
    private float endPosition = -1f;
    private VMenuHoverHelper hoverController;

    /**
     * The interpolator is static, so every animator shares one instance.
     */
    private static final PathInterpolator interpolator =
            new PathInterpolator(0.28f, 0.4f, 0.2f, 1);

    public VMenuAnimator(VLinearMenuView view) {
        this.menuView = view;
    }

    public void setHoverController(VMenuHoverHelper controller) {
        this.hoverController = controller;
    }

    public void onAnimationChanged(AnimationCallback animationCallback) {

    }
}
