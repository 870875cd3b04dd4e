/*
 * Decides how the fast scroller's thumb, track and section views appear and disappear, each
 * through a View.animate() fade, with the thumb also sliding sideways off its edge. Each show/hide
 * pair shares one visibility flag, so repeated calls in the same direction return early and do not
 * start another animation. A call only has an effect once its flag differs from the starting
 * value. The host view supplies the layout direction and the width that the thumb's slide-out
 * checks against. Auto-hide is reported as enabled, with a fixed delay.
 */
package com.torviria.widget.scrollbar;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.utils.InterpolatorFactory;

public class DefaultOverlayProvider implements FastScroller.OverlayProvider {
    /**
     * Cubic-bezier curves built from two control points (x1, y1, x2, y2); the thumb and track use
     * the first two, and the section views use the third.
     */
    private static final Interpolator EASE_OUT_INTERPOLATOR = InterpolatorFactory.create(0.25f, 0.1f, 0.25f, 1.0f);
    private static final Interpolator EASE_INTERPOLATOR = InterpolatorFactory.create(0.25f, 0.1f, 0.25f, 1.0f);
    private static final Interpolator EASE_IN_OUT_INTERPOLATOR = InterpolatorFactory.create(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Starting states: the thumb counts as shown, so showThumb does nothing until hideThumb has
     * run once; the track and section views count as hidden.
     */
    private boolean autoHideEnabled = true;
    private boolean trackVisible = false;
    private boolean thumbVisible = true;
    private boolean trackFullyShown = false;
    private boolean sectionsVisible;
    private final View hostView;

    public DefaultOverlayProvider(View view) {
        this.hostView = view;
    }

    @Override
    public int getAutoHideDelay() {
        // Milliseconds; the same value is returned whatever autoHideEnabled holds.
        return 2000;
    }

    @Override
    public void hideSectionViews(View textView, View indicatorView) {
        if (!this.sectionsVisible) {
            return;
        }
        // The flag is cleared before the fades start, so a second call during the 150 ms fade
        // returns early.
        this.sectionsVisible = false;
        Interpolator interpolator = EASE_IN_OUT_INTERPOLATOR;
        textView.animate().alpha(0.0f).setDuration(150L).setInterpolator(interpolator).start();
        indicatorView.animate().alpha(0.0f).setDuration(150L).setInterpolator(interpolator).start();
    }

    @Override
    public void hideThumb(View view) {
        if (!this.thumbVisible) {
            return;
        }
        this.thumbVisible = false;
        // In RTL the thumb slides left by its width only when its left edge is at 0; in LTR it
        // slides right only when its right edge equals the host width; otherwise it fades in
        // place. E.g. a 12 px thumb whose right edge is 1080 in a 1080 px host ends at
        // translationX 12.
        boolean rtl = this.hostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int max = Math.max(view.getWidth(), view.getWidth());
        // Slide out towards the edge the thumb is attached to.
        view.animate().alpha(0.0f).translationX(rtl ? view.getLeft() == 0 ? -max : 0.0f : view.getRight() == this.hostView.getWidth() ? max : 0.0f).setDuration(150L).setInterpolator(EASE_OUT_INTERPOLATOR).start();
    }

    @Override
    public boolean isAutoHideEnabled() {
        return this.autoHideEnabled;
    }

    @Override
    public void showSectionViews(View textView, View indicatorView) {
        if (this.sectionsVisible) {
            return;
        }
        this.sectionsVisible = true;
        Interpolator interpolator = EASE_IN_OUT_INTERPOLATOR;
        textView.animate().alpha(1.0f).setDuration(150L).setInterpolator(interpolator).start();
        indicatorView.animate().alpha(1.0f).setDuration(150L).setInterpolator(interpolator).start();
    }

    @Override
    public void showThumb(View view) {
        if (this.thumbVisible) {
            return;
        }
        this.thumbVisible = true;
        // Resetting translationX to 0 brings back a thumb that slid out during hideThumb.
        view.animate().alpha(1.0f).translationX(0.0f).setDuration(150L).setInterpolator(EASE_OUT_INTERPOLATOR).start();
    }

    @Override
    public void showTrack(View view) {
        if (this.trackVisible) {
            return;
        }
        this.trackVisible = true;
        // The track fades over 200 ms, longer than the thumb's 150 ms, and its translationX is
        // reset in the same way.
        view.animate().alpha(1.0f).translationX(0.0f).setDuration(200L).setInterpolator(EASE_INTERPOLATOR).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The flag is set on the first visible frame and nothing in this class resets it.
                if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.0f) {
                    DefaultOverlayProvider.this.trackFullyShown = true;
                }
            }
        }).start();
    }

    @Override
    public void hideTrack(View view) {
        if (!this.trackVisible) {
            return;
        }
        this.trackVisible = false;
        // Unlike hideThumb, the track only fades and does not slide.
        view.animate().alpha(0.0f).translationX(0.0f).setDuration(200L).setInterpolator(EASE_INTERPOLATOR).start();
    }
}
