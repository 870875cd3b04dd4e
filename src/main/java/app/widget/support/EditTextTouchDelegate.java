/*
 * Forwards touches from a host view to a target EditText. A gesture whose down event lands inside
 * hitRect is replayed to the target, with its coordinates clamped into visibleRect and made
 * relative to it. The choice is made on ACTION_DOWN and kept in delegateTargeted for the rest of
 * the gesture. It is cleared on up or cancel, and gestures that are not taken go to the default
 * TouchDelegate.
 */
package app.widget.support;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

public class EditTextTouchDelegate extends TouchDelegate {

    /**
     * Only consulted on ACTION_DOWN here, and also handed to super so the fallback path uses the
     * same bounds.
     */
    private final Rect hitRect;

    private final View targetView;

    /**
     * Area that touches are clamped into; its left and top edges become the target's origin.
     */
    private final Rect visibleRect;

    /**
     * Holds the ACTION_DOWN decision for the whole gesture, so moves that drift outside hitRect
     * are still forwarded.
     */
    private boolean delegateTargeted;

    public EditTextTouchDelegate(Rect hitRect, View targetView, Rect visibleRect) {
        super(hitRect, targetView);
        this.targetView = targetView;
        this.hitRect = hitRect;
        this.visibleRect = visibleRect;
    }

    /**
     * With visibleRect (100, 40, 400, 90), a touch at (50, 70) clamps to (100, 70) and maps to (0,
     * 30). A touch at (450, 20) maps to (300, 0), and x is then cut to the target's width if the
     * target is narrower.
     */
    private float[] mapToTarget(float rawX, float rawY) {
        float[] coords = new float[2];
        float clippedX = rawX;
        if (rawX < visibleRect.left) {
            clippedX = visibleRect.left;
        } else if (rawX > visibleRect.right) {
            clippedX = visibleRect.right;
        }
        float clippedY = rawY;
        if (rawY < visibleRect.top) {
            clippedY = visibleRect.top;
        } else if (rawY > visibleRect.bottom) {
            clippedY = visibleRect.bottom;
        }
        coords[0] = clippedX - visibleRect.left;
        coords[1] = clippedY - visibleRect.top;
        coords[0] = Math.max(0, Math.min(coords[0], targetView.getWidth()));
        coords[1] = Math.max(0, Math.min(coords[1], targetView.getHeight()));
        return coords;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getX();
        float rawY = event.getY();
        // Only EditText targets get the redirected event. Any other target, or a gesture whose
        // press began outside hitRect, falls back to the default TouchDelegate.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Recomputed on every down; the casts truncate, so x = 99.7 is tested as 99.
            delegateTargeted = hitRect.contains((int) rawX, (int) rawY) && (targetView instanceof EditText);
        }
        if (delegateTargeted) {
            float[] targetCoords = mapToTarget(rawX, rawY);
            // A copy is moved so the caller's event keeps its location; the copy is recycled once
            // dispatch returns.
            MotionEvent dispatch = MotionEvent.obtain(event);
            dispatch.setLocation(targetCoords[0], targetCoords[1]);
            boolean handled = targetView.dispatchTouchEvent(dispatch);
            dispatch.recycle();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                delegateTargeted = false;
            }
            return handled;
        }
        return super.onTouchEvent(event);
    }
}
