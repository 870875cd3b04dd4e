/*
 * Tracks which hover target lies under the pointer and drives the single shared shadow view and
 * the hover animator for it. onHoverMove is the main path: it looks up the target, and on a change
 * it hides the old target and shows the shadow over the new one. It then lets the animator and the
 * target's scene follow the pointer. Press and release arrive through onScaleStep and reuse the
 * last pointer position. The translate and scale callbacks write straight onto the shadow view.
 */
package com.vivo.widget.hover.core;

import android.content.Context;
import android.graphics.Rect;

import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Event helper with one shared shadow for all targets. A pointer inside a target's outer rect
 * makes it the hovered target: the shadow is shown over that rect, the state handler shows the
 * target and follows the pointer. A pointer outside every target hides both again.
 */
public class MultiShadowHelper extends HoverEventHelper {
    /**
     * Holds the last pointer position in whole view pixels. It is the pivot for press, release and
     * exit, and the previous point passed to the scene.
     */
    private int lastX;
    private int lastY;

    public MultiShadowHelper(Context context) {
        super(context, new MultiShadowView(context));
    }

    /**
     * Checks loose targets first and then each per-parent list, returning the first whose outer
     * rect contains the point. Overlaps are resolved by list order. Released targets have empty
     * rects and never match. The (-1, -1) sent on leave misses any rect in non-negative
     * coordinates.
     */
    private TargetView findTarget(int x, int y) {
        List all = new ArrayList(targetViews);
        for (Object targets : targetMap.values()) {
            all.addAll((List) targets);
        }
        for (Object item : all) {
            TargetView target = (TargetView) item;
            if (target.getOuterRect().contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    @Override
    protected void refreshHoverLayer() {
        if (hoverTargetView == null) {
            return;
        }
        Rect outer = hoverTargetView.getOuterRect();
        // A target released while hovered has an empty rect, so the shadow exits instead of being
        // laid out at zero size.
        if (outer.isEmpty()) {
            hoverView.exit(lastX, lastY, outer);
        } else {
            hoverView.updateLayout(outer.left, outer.top, outer.right, outer.bottom);
        }
    }

    @Override
    public void onHoverMove(float x, float y, float rawX, float rawY) {
        int px = (int) x;
        int py = (int) y;
        TargetView target = findTarget(px, py);
        // This branch runs only when the target changes, so moving within one target skips the
        // show and hide work.
        if (target != hoverTargetView) {
            // Stays empty when there was no earlier target.
            Rect prev = new Rect();
            if (hoverTargetView != null) {
                prev.set(hoverTargetView.getOuterRect());
                if (hoverAnimator != null) {
                    hoverAnimator.onHide(hoverTargetView);
                }
                lastTargetView = hoverTargetView;
            }
            hoverTargetView = target;
            if (target != null) {
                // The shadow is added to the overlay lazily, on the first target shown.
                if (hoverView.getParent() == null && overlay != null) {
                    overlay.add(hoverView);
                }
                Rect outer = target.getOuterRect();
                // The scene's duration is used when present; otherwise the helper's default
                // applies.
                long duration = target.getScene() != null ? target.getScene().getViewDuration(target) : animDuration;
                hoverView.init(outer, target.getOffset(), null);
                hoverView.enter(px, py, (int) duration, prev, outer, 1.0F, 1.0F);
                if (hoverAnimator != null) {
                    hoverAnimator.onShow(target);
                }
            } else {
                hoverView.exit(px, py, prev);
            }
        }
        // Also runs on the very move that entered a target.
        if (hoverTargetView != null) {
            Rect outer = hoverTargetView.getOuterRect();
            if (hoverAnimator != null) {
                hoverAnimator.onAnimate(hoverTargetView, px, py, outer.width(), outer.height(), hoverView.getFollowParam1(), hoverView.getFollowParam2());
            }
            if (hoverTargetView.getScene() != null) {
                // Must run before lastX and lastY are overwritten below, since the scene needs the
                // previous point.
                hoverTargetView.getScene().startTransition(px, py, lastX, lastY, outer, hoverTargetView, hoverView);
            }
        }
        lastX = px;
        lastY = py;
    }

    @Override
    public void animateMove(float x, float y) {
        hoverView.setTranslationX(x);
        hoverView.setTranslationY(y);
    }

    @Override
    public void animateMoveScale(float moveX, float moveY, float scaleX, float scaleY) {
        animateMove(moveX, moveY);
        onScaleUpdate(scaleX, scaleY);
    }

    /**
     * A step down (to below from) is a press on the hovered target, a step up its release.
     */
    @Override
    public void onScaleStep(float from, float to) {
        if (hoverTargetView == null) {
            return;
        }
        // HoverEffect sends (1, 0.9) on down and (0.9, 1) on up or cancel. Equal values count as a
        // release.
        if (to < from) {
            hoverView.actionDown(lastX, lastY);
            if (hoverAnimator != null) {
                hoverAnimator.onPress(hoverTargetView);
            }
        } else {
            hoverView.actionUp(lastX, lastY);
            if (hoverAnimator != null) {
                hoverAnimator.onRelease(hoverTargetView);
            }
        }
    }

    @Override
    public void onMoveOffset(float offsetX, float offsetY) {
        // Adds to the current translation, so repeated offsets accumulate.
        hoverView.setTranslationX(hoverView.getTranslationX() + offsetX);
        hoverView.setTranslationY(hoverView.getTranslationY() + offsetY);
    }

    @Override
    public void onScaleUpdate(float scaleX, float scaleY) {
        hoverView.setScaleX(scaleX);
        hoverView.setScaleY(scaleY);
    }
}
