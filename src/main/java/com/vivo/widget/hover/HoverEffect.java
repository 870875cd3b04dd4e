package com.vivo.widget.hover;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;

import java.util.List;

/**
 * Entry of the hover library for one window. It passes pointer events and target registration to
 * its event helper. Built without a decor view (on phones) it has no helper and does nothing.
 */
public class HoverEffect {
    private final ViewGroup decor;
    private HoverEventHelper helper;

    /**
     * With no decor view, any helper that is set would be attached to a null group.
     */
    public HoverEffect() {
        this(null);
    }

    public HoverEffect(ViewGroup decor) {
        this.decor = decor;
    }

    public void setHoverEventHelper(HoverEventHelper helper) {
        this.helper = helper;
        if (helper != null) {
            // The helper is tied to the decor view as soon as it is set. Passing null only drops
            // the old reference and leaves it attached.
            helper.attachToGroup(decor);
        }
    }

    /**
     * Enter and move go to the helper at the event position; exit moves the pointer off every
     * target, which hides the shadow.
     */
    public void dispatchHoverEvent(MotionEvent event) {
        if (helper == null) {
            return;
        }
        switch (event.getActionMasked()) {
            // Enter is handled like a move, so the very first hover event can already pick a
            // target.
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                // Both the window-local and the screen positions go to the helper.
                helper.onHoverMove(event.getX(), event.getY(), event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                leave();
                break;
            default:
                break;
        }
    }

    /**
     * Down presses the hovered target, up and cancel release it.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (helper == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Press is a scale step from 1 down to 0.9. Up and cancel reverse it, so a
                // cancelled touch does not leave the target pressed.
                helper.onScaleStep(1.0F, 0.9F);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                helper.onScaleStep(0.9F, 1.0F);
                break;
            default:
                break;
        }
    }

    private void leave() {
        // (-1, -1) is used as a point outside the targets, so the helper drops the hovered one and
        // hides the shadow.
        helper.onHoverMove(-1.0F, -1.0F, -1.0F, -1.0F);
    }

    public void destroyEffect() {
        if (helper == null) {
            return;
        }
        // The shadow is hidden before the listeners go, so it is not left showing over a torn-down
        // window.
        leave();
        helper.removeLayoutListeners();
    }

    /**
     * Recomputes every target's position, e.g. when the window comes back.
     */
    public void updateEffectState() {
        if (helper != null) {
            helper.updateAllTargets();
        }
    }

    /**
     * The pointer state starts over: the shadow is hidden until the next hover event.
     */
    public void resetPointer(boolean hasFocus) {
        if (helper != null) {
            leave();
        }
    }

    public void addHoverTarget(View target, Scene scene, int width, int height, int offset) {
        if (helper != null) {
            helper.addTarget(target, scene, width, height, offset);
        }
    }

    /**
     * The lists are raw, and the sizes pair with the targets by position.
     */
    public void addHoverTargets(List targets, View parent, Scene scene, List widths, List heights, int offset) {
        if (helper != null) {
            helper.addTargetListWithSizes(targets, parent, scene, widths, heights, offset);
        }
    }

    public void clearTargetsByParent(View parent) {
        if (helper != null) {
            helper.removeTargets(parent, true, false, false);
        }
    }

    public void updateTargetsPosition(View target) {
        if (helper != null) {
            helper.updateTargetPosition(target);
        }
    }

    public void updateAllTargetsPosition() {
        if (helper != null) {
            helper.updateAllTargets();
        }
    }
}
