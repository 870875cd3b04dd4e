package com.vivo.widget.hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.HoverShadowView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene of stand-alone targets: a point is in the scene only inside one of the targets' shadow
 * rects, and the shadow follows the pointer from the target's centre by the move coefficients.
 */
public class SingleScene extends Scene {
    protected final List<Rect> targetRects = new ArrayList<>();

    @Override
    public List getTargets() {
        // Returns the live rect list, not the TargetViews that setTargets took. Changing the list
        // changes the scene.
        return targetRects;
    }

    /**
     * Takes a list of TargetView and keeps a copy of each one's outer rect.
     */
    @Override
    public void setTargets(List targets) {
        targetRects.clear();
        if (targets == null) {
            return;
        }
        for (Object target : targets) {
            // These are copies, so later moves of a target are not seen until setTargets is called
            // again.
            targetRects.add(new Rect(((TargetView) target).getOuterRect()));
        }
    }

    @Override
    public boolean isAvailable(int xAxis, int yAxis, Scene compareAgainstScene) {
        for (Rect rect : targetRects) {
            if (rect.contains(xAxis, yAxis)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offsets the shadow from the centre of rect towards the pointer: 20 px right of the centre
     * with a coefficient of 0.05 moves it 1 px right.
     */
    @Override
    public void startTransition(int currentX, int currentY, int lastX, int lastY, Rect rect, TargetView targetView, HoverShadowView hoverView) {
        float[] move = getMoveCoefficients(targetView);
        // Index 0 of the coefficients drives x and index 1 drives y. A pointer on the centre gives
        // no offset.
        hoverView.setTranslationX((currentX - rect.centerX()) * move[0]);
        hoverView.setTranslationY((currentY - rect.centerY()) * move[1]);
    }
}
